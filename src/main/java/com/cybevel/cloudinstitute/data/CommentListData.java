/*
 * One page of comments: the CommentData list, pageSize and totalRow arrive as separate fields, so
 * nothing here checks that the list's size matches pageSize.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: comment list data. */
public class CommentListData {
    private List<CommentData> list;
    private int pageSize;
    private int totalRow;

    public List<CommentData> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalRow() {
        return totalRow;
    }
}
