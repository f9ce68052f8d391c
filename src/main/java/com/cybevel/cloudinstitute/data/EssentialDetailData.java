/*
 * Holds the response for one essential entry: a code and a DataBean carrying the entry's text,
 * title, audit fields, status ints, author details and the users who praised it. DataBean nests
 * EssentialPraiseBean rows, each holding a user id with an image and a name. All three classes are
 * plain get/set holders with no checks. They follow the JSON sample above, plus user_img,
 * user_name and levels, which the sample lacks.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

public class EssentialDetailData {

    /**
     * code : 2
     * data : {"attention":0,"audit_desc":"审核不能为空","audit_status":0,"content":"高姿态高姿态","essential_praise":[{"user_id":2}],"id":1555,"identity_type":2,"introduce":"高姿态高姿态","isParise":0,"isVip":0,"status":0,"title":"第一个笔记大家看，1000个赞","user_id":"3"}
     * msg : success
     */

    private int code;
    /**
     * Null until setData runs, so a call such as getData().getTitle() must check for null first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer EssentialDetailData.
     */
    public static class DataBean {
        /**
         * attention : 0
         * audit_desc : 审核不能为空
         * audit_status : 0
         * content : 高姿态高姿态
         * essential_praise : [{"user_id":2}]
         * id : 1555
         * identity_type : 2
         * introduce : 高姿态高姿态
         * isParise : 0
         * isVip : 0
         * status : 0
         * title : 第一个笔记大家看，1000个赞
         * user_id : 3
         */

        private int attention;
        private String audit_desc;
        private int audit_status;
        private String content;
        private int id;
        private int identity_type;
        private String introduce;
        /**
         * isParise, isVip, status, attention and audit_status are ints read back exactly as set.
         * Nothing here maps them to booleans or checks their range, and each reads 0 if unset.
         */
        private int isParise;
        private int isVip;
        private int status;
        private String title;
        /**
         * A String here, matching the sample's quoted "3", while EssentialPraiseBean.user_id is an
         * int, matching its unquoted 2. Comparing the two therefore needs a conversion, for
         * example Integer.parseInt("3") == 3.
         */
        private String user_id;
        private String user_img;
        private String user_name;
        /**
         * Has no key in the sample and stays 0 until setLevels runs.
         */
        private int levels;

        /**
         * Stored and returned by reference: the list passed to setEssential_praise is the same one
         * getEssential_praise gives back. It is null until set.
         */
        private List<EssentialPraiseBean> essential_praise;

        public int getLevels() {
            return levels;
        }

        public void setLevels(int levels) {
            this.levels = levels;
        }

        public int getAttention() {
            return attention;
        }

        public String getAudit_desc() {
            return audit_desc;
        }

        public int getAudit_status() {
            return audit_status;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getIdentity_type() {
            return identity_type;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsParise() {
            return isParise;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public List<EssentialPraiseBean> getEssential_praise() {
            return essential_praise;
        }

        public void setAttention(int attention) {
            this.attention = attention;
        }

        public void setAudit_desc(String audit_desc) {
            this.audit_desc = audit_desc;
        }

        public void setAudit_status(int audit_status) {
            this.audit_status = audit_status;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdentity_type(int identity_type) {
            this.identity_type = identity_type;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setIsParise(int isParise) {
            this.isParise = isParise;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setEssential_praise(List<EssentialPraiseBean> essential_praise) {
            this.essential_praise = essential_praise;
        }

        /**
         * One praise entry, static and nested inside DataBean, so code in other packages must name
         * it EssentialDetailData.DataBean.EssentialPraiseBean.
         */
        public static class EssentialPraiseBean {
            /**
             * user_id : 2
             */

            private int user_id;
            private String user_img;
            private String user_name;

            public int getUser_id() {
                return user_id;
            }

            public String getUser_img() {
                return user_img;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }
        }
    }
}
