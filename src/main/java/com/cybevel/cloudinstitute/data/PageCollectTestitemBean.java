/*
 * One page of PageCollectTestitem entries, with the page size and total row count as sent.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: page collect testitem bean. */
public class PageCollectTestitemBean {
    /**
     * Returned as stored; null when the list key is absent.
     */
    private List<PageCollectTestitem> list;
    private int pageSize;
    private int totalRow;

    public List<PageCollectTestitem> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalRow() {
        return totalRow;
    }
}
