/*
 * Unwraps a list response into data.list, whose ListBean entries each describe one post with its
 * counts, author and audit fields. Only ListBean implements Serializable, so single entries can be
 * written with Java serialization while the wrappers cannot. Browse, message and praise counts
 * have setters, so a held entry can be updated in place without a new response. The other fields
 * are read-only after parsing.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: essential list data. */
public class EssentialListData {
    private int code;
    /**
     * Null if data is missing, and getData().getList() then throws, so check each step.
     */
    private EssentialListData.DataBean data;

    public int getCode() {
        return code;
    }

    public EssentialListData.DataBean getData() {
        return data;
    }

    /** Item of EssentialListData. */
    public static class DataBean {
        private List<EssentialListData.DataBean.ListBean> list;

        public List<EssentialListData.DataBean.ListBean> getList() {
            return list;
        }

        /** Item of DataBean. */
        public static class ListBean implements Serializable {
            /**
             * audit_status is an int code and audit_time a raw String, both read as given.
             */
            private int audit_status;
            private String audit_time;
            private int browse_count;
            private String content;
            private int id;
            /**
             * img_info is kept as one String; no splitting of it happens here.
             */
            private String img_info;
            private int msg_count;
            private String nick_name;
            private int praise_count;
            /**
             * ranking is an int as received; the order of list is whatever order the response
             * gives.
             */
            private int ranking;
            private String title;
            private int user_id;
            private String user_img;

            public int getAudit_status() {
                return audit_status;
            }

            public String getAudit_time() {
                return audit_time;
            }

            public int getBrowse_count() {
                return browse_count;
            }

            /**
             * Changes only this in-memory copy; nothing here sends the new count anywhere.
             */
            public void setBrowse_count(int browse_count) {
                this.browse_count = browse_count;
            }

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public String getImg_info() {
                return img_info;
            }

            public int getMsg_count() {
                return msg_count;
            }

            public void setMsg_count(int msg_count) {
                this.msg_count = msg_count;
            }

            public String getNick_name() {
                return nick_name;
            }

            public int getPraise_count() {
                return praise_count;
            }

            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }

            public int getRanking() {
                return ranking;
            }

            public String getTitle() {
                return title;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getUser_img() {
                return user_img;
            }
        }
    }
}
