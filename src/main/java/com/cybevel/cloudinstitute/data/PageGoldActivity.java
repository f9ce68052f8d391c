/*
 * Wraps a list of PageGold offers, returned as stored and null when absent.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: page gold activity. */
public class PageGoldActivity {
    private List<PageGold> list;

    public List<PageGold> getList() {
        return list;
    }
}
