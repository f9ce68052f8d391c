/*
 * Holds timeline data as three static nested types that have no behaviour beyond accessors:
 * TimelineBean describes one entry and its author, and points to a ShareInfoBean, which in turn
 * points to a ShareInfoSummaryBean. Private fields without setters keep Java defaults (0, false or
 * null) unless something fills them reflectively, so callers must null-check every String and
 * nested bean. Only a few members can change in code: the setters on ShareInfoBean and
 * TimelineBean, plus the public fields timeline_id and follow.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: timeline data bean. */
public class TimelineDataBean {

    /** Item of TimelineDataBean. */
    public static class ShareInfoBean implements Serializable {
        private int group_type;
        private int key_id;
        private String msg;
        /**
         * Must stay a Serializable type, because serializing a ShareInfoBean with a non-null
         * summary walks into this object and would otherwise throw NotSerializableException.
         */
        private TimelineDataBean.ShareInfoSummaryBean shareSummary;
        /**
         * Public and without accessors, so any code can read or overwrite it directly; nothing in
         * this class reads it.
         */
        public int timeline_id;
        private String title;
        private int type;
        private boolean unlock;
        private String url;

        public int getGroup_type() {
            return group_type;
        }

        public int getKey_id() {
            return key_id;
        }

        public void setKey_id(int key_id) {
            this.key_id = key_id;
        }

        public String getMsg() {
            return msg;
        }

        public TimelineDataBean.ShareInfoSummaryBean getShareSummary() {
            return shareSummary;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Named get rather than is even though it returns a boolean; it is false when the data
         * leaves unlock out.
         */
        public boolean getUnlock() {
            return unlock;
        }

        public void setUnlock(boolean unlock) {
            this.unlock = unlock;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Item of TimelineDataBean. */
    public static class ShareInfoSummaryBean implements Serializable {
        private String img;
        private String price;
        private String sale;

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getSale() {
            return sale;
        }
    }

    /** Item of TimelineDataBean. */
    public static class TimelineBean {
        private String ask_title;
        private String avatar;
        private String college_name;
        private String commentCount;
        private String create_time;
        private int dtype;
        /**
         * Public and also written by setFollow, independently of the int is_follow; changing one
         * never updates the other, so the two can disagree after a local change.
         */
        public boolean follow;
        private int id;
        private String img_info;
        private int is_follow;
        /**
         * isAssistant, isCertifiedTeacher and isVip are ints rather than booleans, so a missing
         * value leaves 0.
         */
        private int isAssistant;
        private int isCertifiedTeacher;
        private int isVip;
        private String levels;
        private String major_name;
        private String nick_name;
        private int note_type;
        private int praiseCount;
        private String second_category;
        private ShareInfoBean shareInfo;
        private int top_status;
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getCollege_name() {
            return college_name;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getSecond_category() {
            return second_category;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /** Item of TimelineBean. */
        public static class AtUser {
            /**
             * AtUser is also referenced from TimelineDetailBean.AskBean.atsUserList, so renaming
             * or moving it touches both files.
             */
            private int id;
            private String nick_name;

            public int getId() {
                return id;
            }

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
