/*
 * A status code and a data object whose ann_list holds a NoticeListData; the notices are reached
 * as getData().getAnn_list().getList(), and any step can be null.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: page notice list bean. */
public class PageNoticeListBean {
    private int code;
    private PageNoticeListBean.PageNoticeListData data;

    public int getCode() {
        return code;
    }

    public PageNoticeListBean.PageNoticeListData getData() {
        return data;
    }

    /** Item of PageNoticeListBean. */
    public static class PageNoticeListData {
        private NoticeListData ann_list;

        public NoticeListData getAnn_list() {
            return ann_list;
        }
    }
}
