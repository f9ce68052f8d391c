/*
 * Read-only holder for one server reply: an int code plus a nested record of id_img, id_no,
 * mobile, real_name, remark and an int status. Gson fills the fields by reflection, so a key
 * missing from the JSON leaves its field at 0 or null, and with no setters the values stay as
 * parsed.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: user auth info bean. */
public class UserAuthInfoBean {
    private int code;
    private UserAuthInfoBean.UserAuthInfoDataBean userAuthInfo;

    public int getCode() {
        return code;
    }

    public UserAuthInfoBean.UserAuthInfoDataBean getUserAuthInfo() {
        return userAuthInfo;
    }

    /** Item of UserAuthInfoBean. */
    public static class UserAuthInfoDataBean implements Serializable {
        /**
         * Only this inner record is Serializable, so it can go through Java serialization on its
         * own while the outer reply cannot.
         */
        private String id_img;
        private String id_no;
        private String mobile;
        private String real_name;
        private String remark;
        private int status;

        public String getId_img() {
            return id_img;
        }

        public String getId_no() {
            return id_no;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }
    }
}
