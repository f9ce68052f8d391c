/*
 * Wraps the PageTest list of one reply; the list is null, not empty, when the reply has no list
 * field.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: page testpaper. */
public class PageTestpaper {
    private List<PageTest> list;

    public List<PageTest> getList() {
        return list;
    }
}
