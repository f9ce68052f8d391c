/*
 * Maps a reply with a status code and a list of topics, each with an id, an image, a name and a
 * message count, read through plain getters.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: home topic data. */
public class HomeTopicData {
    private int code;
    /**
     * Null when the reply omits the key; the getter returns this list itself, not a copy, so a
     * caller's edits change the bean.
     */
    private List<HomeTopicData.TopicListBean> topicList;

    public int getCode() {
        return code;
    }

    public List<HomeTopicData.TopicListBean> getTopicList() {
        return topicList;
    }

    /** Item of HomeTopicData. */
    public static class TopicListBean {
        private int id;
        private String img;
        /**
         * The getter keeps the field's name form, getMsg_count; it is 0 when the key is absent.
         */
        private int msg_count;
        private String name;

        public int getId() {
            return id;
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
