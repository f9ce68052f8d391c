/*
 * Maps a login reply: a status code and a UserBean with profile fields, a token string, a gold
 * count and a nested study plan. Every value arrives through deserialization, and there are no
 * setters, so the bean is read-only to callers. getUser() is null when the reply has no user
 * object, and getStudy_plan() is null when no plan is sent, so both steps need checks.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: login data. */
public class LoginData {
    private int code;
    private LoginData.UserBean user;

    public int getCode() {
        return code;
    }

    public LoginData.UserBean getUser() {
        return user;
    }

    /** Item of LoginData. */
    public static class UserBean {
        private String avatar;
        private String birthday;
        private String college_name;
        /**
         * A credential string returned as received; it is not altered or checked here.
         */
        private String cybevel_token;
        private int id;
        /**
         * The only boolean field; the other flags, such as is_wechat_or_qq and sex, are ints.
         */
        private boolean is_phd;
        private int is_wechat_or_qq;
        private String levels;
        private String major_name;
        private String mobile;
        private String nick_name;
        private String real_name;
        private int sex;
        private LoginData.UserBean.StudyPlanBean study_plan;
        /**
         * An int count that is 0 when absent.
         */
        private int userGold;

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCollege_name() {
            return college_name;
        }

        public String getCybevel_token() {
            return cybevel_token;
        }

        public int getId() {
            return id;
        }

        /**
         * The getter is named isIs_phd because the field name already starts with is.
         */
        public boolean isIs_phd() {
            return is_phd;
        }

        public int getIs_wechat_or_qq() {
            return is_wechat_or_qq;
        }

        public String getLevels() {
            return levels;
        }

        public String getMajor_name() {
            return major_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public int getSex() {
            return sex;
        }

        public LoginData.UserBean.StudyPlanBean getStudy_plan() {
            return study_plan;
        }

        public int getUserGold() {
            return userGold;
        }

        /** Item of UserBean. */
        public static class StudyPlanBean {
            /**
             * id is 0 and plan_name is null when their keys are missing.
             */
            private int id;
            private String plan_name;

            public int getId() {
                return id;
            }

            public String getPlan_name() {
                return plan_name;
            }
        }
    }
}
