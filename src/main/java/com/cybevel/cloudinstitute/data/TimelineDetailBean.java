/*
 * Carries one detail response: a code and counters at the top level, a list of
 * TimelineLikeUserBean entries, and a nested AskBean with the item's author, text, media strings
 * and links. AskBean reuses TimelineDataBean's AtUser and ShareInfoBean, and TopicModelTemp for
 * its topic list, so changes to those types reach this one. Only commentSum, topSum and topPage
 * have setters, so callers can adjust those in place after the response is mapped, while every
 * other value stays as received.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;
import java.util.List;

/** Server data, Gson-mapped by field name: timeline detail bean. */
public class TimelineDetailBean {
    /**
     * Null when the response has no ask object, and every AskBean getter call depends on that
     * check.
     */
    private TimelineDetailBean.AskBean ask;
    private int code;
    private int commentSum;
    /**
     * getTopPage returns this same list, so adding or removing entries changes the bean. setTopSum
     * does not follow the list's size, so callers must keep the two in step themselves.
     */
    private List<TimelineLikeUserBean> topPage;
    private int topState;
    private int topSum;

    public TimelineDetailBean.AskBean getAsk() {
        return ask;
    }

    public int getCode() {
        return code;
    }

    public int getCommentSum() {
        return commentSum;
    }

    /**
     * Only stores the value given; nothing here clamps negatives or ties it to any list.
     */
    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    public List<TimelineLikeUserBean> getTopPage() {
        return topPage;
    }

    public void setTopPage(List<TimelineLikeUserBean> topPage) {
        this.topPage = topPage;
    }

    public int getTopState() {
        return topState;
    }

    public int getTopSum() {
        return topSum;
    }

    public void setTopSum(int topSum) {
        this.topSum = topSum;
    }

    /** Item of TimelineDetailBean. */
    public static class AskBean {
        /**
         * askShare is a boolean while follow_state, top_status and the is* flags are ints, so
         * their unset values are false and 0 respectively.
         */
        private boolean askShare;
        private List<TimelineDataBean.TimelineBean.AtUser> atsUserList;
        private String college_name;
        private String content;
        private String create_time;
        private int follow_state;
        private int id;
        private String img_info;
        private int isAssistant;
        private int isCertifiedTeacher;
        private int isVip;
        /**
         * level (int) and levels (String) are separate fields with separate getters, and neither
         * is derived from the other.
         */
        private int level;
        private String levels;
        private String major_name;
        private String note_title;
        private int note_type;
        private int question_id;
        private String second_category;
        /**
         * Same ShareInfoBean type that TimelineDataBean.TimelineBean uses, so both places read
         * share data through one class.
         */
        private TimelineDataBean.ShareInfoBean shareInfo;
        private int testitems_id;
        private int top_status;
        /**
         * Declared as ArrayList rather than List, so getTopic_list exposes that concrete type and
         * the field can only hold an ArrayList; it is null rather than empty when absent.
         */
        private ArrayList<TopicModelTemp> topic_list;
        private int user_id;
        private String user_img;
        private String user_name;
        private String video_info;

        public boolean isAskShare() {
            return askShare;
        }

        public List<TimelineDataBean.TimelineBean.AtUser> getAtsUserList() {
            return atsUserList;
        }

        public String getCollege_name() {
            return college_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public int getId() {
            return id;
        }

        public String getImg_info() {
            return img_info;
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

        public int getLevel() {
            return level;
        }

        public String getLevels() {
            return levels;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getNote_title() {
            return note_title;
        }

        public int getNote_type() {
            return note_type;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public String getSecond_category() {
            return second_category;
        }

        public TimelineDataBean.ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public int getTestitems_id() {
            return testitems_id;
        }

        public int getTop_status() {
            return top_status;
        }

        public ArrayList<TopicModelTemp> getTopic_list() {
            return topic_list;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getVideo_info() {
            return video_info;
        }
    }
}
