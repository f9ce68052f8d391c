/*
 * A list of notices, each with an id, a title, a type code, a link and a comment count;
 * PageNoticeListBean nests it as ann_list.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: notice list data. */
public class NoticeListData {
    /**
     * Declared as ArrayList and returned as stored, so callers share one list.
     */
    private ArrayList<NoticeListData.NoticeListBean> list;

    public ArrayList<NoticeListData.NoticeListBean> getList() {
        return list;
    }

    /** Item of NoticeListData. */
    public static class NoticeListBean {
        /**
         * An int total that is 0 when absent.
         */
        private int comment_sum;
        private int id;
        private String title;
        private int type;
        /**
         * A plain string that is not validated here.
         */
        private String url;

        public int getComment_sum() {
            return comment_sum;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
