/*
 * Holds one topic response: the code, a TopicBean with the topic's name, description, image and
 * message count, and a MsgBean whose list holds TimeLineNewDataBean.DataBean.ListBean entries.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: topic detail data. */
public class TopicDetailData {
    private int code;
    private TopicDetailData.MsgBean msg;
    private TopicDetailData.TopicBean topic;

    public int getCode() {
        return code;
    }

    public TopicDetailData.MsgBean getMsg() {
        return msg;
    }

    public TopicDetailData.TopicBean getTopic() {
        return topic;
    }

    /** Item of TopicDetailData. */
    public static class MsgBean {
        /**
         * Null when absent, and returned by reference, so edits through getList change this bean.
         */
        private ArrayList<TimeLineNewDataBean.DataBean.ListBean> list;

        public ArrayList<TimeLineNewDataBean.DataBean.ListBean> getList() {
            return list;
        }
    }

    /** Item of TopicDetailData. */
    public static class TopicBean {
        private String describe;
        private String img;
        /**
         * Mapped as given and not recomputed from the size of msg's list.
         */
        private int msg_count;
        private String name;

        public String getDescribe() {
            return describe;
        }

        public String getImg() {
            return img;
        }

        public int getMsg_count() {
            return msg_count;
        }

        public String getName() {
            return name;
        }
    }
}
