/*
 * One page of a paged user list: firstPage and lastPage flags plus the items, each a
 * UserRelationData. Gson fills it by field name, so a missing list key leaves list null rather
 * than empty, and missing flags read false.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: user relation bean. */
public class UserRelationBean {
    private boolean firstPage;
    /**
     * lastPage is read straight from the reply and is never derived from the list size, so an
     * empty list can still arrive with lastPage false.
     */
    private boolean lastPage;
    private List<UserRelationBean.UserRelationData> list;

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<UserRelationBean.UserRelationData> getList() {
        return list;
    }

    /** Item of UserRelationBean. */
    public static class UserRelationData {
        private String avatar;
        private String college_name;
        private int isAssistant;
        private int isCertifiedTeacher;
        private int isVip;
        private String levels;
        private String major_name;
        /**
         * The key here is nickname, whereas UserData reads nick_name, so the same JSON shape does
         * not fill the name in both classes.
         */
        private String nickname;
        private String second_category;
        private int status;
        private int userId;

        public String getAvatar() {
            return avatar;
        }

        public String getCollege_name() {
            return college_name;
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

        public String getNickname() {
            return nickname;
        }

        public String getSecond_category() {
            return second_category;
        }

        public int getStatus() {
            return status;
        }

        /**
         * setStatus is the only mutator, and it changes the item object inside list itself, so any
         * other holder of that same list sees the new status.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserId() {
            return userId;
        }
    }
}
