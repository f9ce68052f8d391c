/*
 * Holds nothing itself; its nested AttentionUserBean carries a user's id, name and avatar.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: search user data. */
public class SearchUserData {

    /** Item of SearchUserData. */
    public static class AttentionUserBean {
        private String avatar;
        private String name;
        private int uid;

        /**
         * The fields are set only here and have no setters, so an instance keeps the same uid,
         * name and avatar for its whole life.
         */
        public AttentionUserBean(int uid, String name, String avatar) {
            this.uid = uid;
            this.name = name;
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public int getUid() {
            return uid;
        }
    }
}
