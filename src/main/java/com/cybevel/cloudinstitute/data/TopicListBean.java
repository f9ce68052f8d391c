/*
 * Holds a list response of topics: a code, one separate newest entry and the topicList, all of the
 * same TopicListBeanInner type. Inner items can have their name, msg_count and viewType changed
 * after mapping.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.ArrayList;

/** Server data, Gson-mapped by field name: topic list bean. */
public class TopicListBean {
    private int code;
    /**
     * newest is a separate field, not taken from topicList, and either may be null.
     */
    private TopicListBean.TopicListBeanInner newest;
    private ArrayList<TopicListBean.TopicListBeanInner> topicList;

    public int getCode() {
        return code;
    }

    public TopicListBean.TopicListBeanInner getNewest() {
        return newest;
    }

    public ArrayList<TopicListBean.TopicListBeanInner> getTopicList() {
        return topicList;
    }

    /** Item of TopicListBean. */
    public static class TopicListBeanInner implements Serializable {
        private int id;
        private String img;
        private int msg_count;
        private String name;
        /**
         * viewType defaults to 0 when neither the data nor setViewType supplies it.
         */
        private int viewType;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getMsg_count() {
            return msg_count;
        }

        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
