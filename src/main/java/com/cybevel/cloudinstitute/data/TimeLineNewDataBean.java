/*
 * Timeline feed from one reply: a status code and a DataBean whose list holds ListBean posts. Each
 * post has author details, titles, image info, counters, follow and top flags, and a
 * TimelineDataBean.ShareInfoBean. Reading a post goes through getData then getList, and either can
 * be null when the reply omits that level. Only ListBean is Serializable, so single posts can be
 * passed on while the wrappers cannot.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: time line new data bean. */
public class TimeLineNewDataBean {
    private int code;
    private TimeLineNewDataBean.DataBean data;

    public int getCode() {
        return code;
    }

    public TimeLineNewDataBean.DataBean getData() {
        return data;
    }

    /** Item of TimeLineNewDataBean. */
    public static class DataBean {
        private List<TimeLineNewDataBean.DataBean.ListBean> list;

        public List<TimeLineNewDataBean.DataBean.ListBean> getList() {
            return list;
        }

        /** Item of DataBean. */
        public static class ListBean implements Serializable {
            private String ask_title;
            private String avatar;
            private String college_name;
            /**
             * The comment count is a string while praiseCount is an int, so it must be parsed
             * before it is increased or compared as a number.
             */
            private String commentCount;
            private String create_time;
            /**
             * dtype, note_type, showStatus and the is-prefixed flags are ints rather than
             * booleans, so code tests them against numbers; nothing here says which values mean
             * what.
             */
            private int dtype;
            private int id;
            private String img_info;
            private int is_follow;
            private int isAssistant;
            private int isCertifiedTeacher;
            private int isVip;
            private String levels;
            /**
             * Public and without accessors, unlike every other field, so it can be read and
             * written directly. Being neither private nor transient, it is still mapped and
             * serialized with the rest.
             */
            public boolean localIsFollow;
            private String major_name;
            private String nick_name;
            private String note_title;
            private int note_type;
            private int praiseCount;
            private String second_category;
            /**
             * Shares its type with TimelineDataBean, so share details parse the same way in both
             * feeds.
             */
            private TimelineDataBean.ShareInfoBean shareInfo;
            private int showStatus;
            private int top_status;
            private int user_id;

            public String getAsk_title() {
                return ask_title;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCollege_name() {
                return college_name;
            }

            public String getCommentCount() {
                return commentCount;
            }

            /**
             * One of only four setters, with setIs_follow, setPraiseCount and setTop_status. All
             * other fields keep the values the reply gave, while these four counts and flags can
             * be changed in place without parsing the post again.
             */
            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getDtype() {
                return dtype;
            }

            public int getId() {
                return id;
            }

            public String getImg_info() {
                return img_info;
            }

            public int getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(int is_follow) {
                this.is_follow = is_follow;
            }

            public int getIsAssistant() {
                return isAssistant;
            }

            public int getIsCertifiedTeacher() {
                return isCertifiedTeacher;
            }

            public int getIsVip() {
                return isVip;
            }

            public String getLevels() {
                return levels;
            }

            public String getMajor_name() {
                return major_name;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getNote_title() {
                return note_title;
            }

            public int getNote_type() {
                return note_type;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public String getSecond_category() {
                return second_category;
            }

            public TimelineDataBean.ShareInfoBean getShareInfo() {
                return shareInfo;
            }

            public int getShowStatus() {
                return showStatus;
            }

            public int getTop_status() {
                return top_status;
            }

            public void setTop_status(int top_status) {
                this.top_status = top_status;
            }

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
