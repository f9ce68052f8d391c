/*
 * Reply with an int code, a msg string and a nested paramMap of six server-supplied values, all
 * filled by Gson from keys of the same spelling.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: wechat request bean. */
public class WechatRequestBean {
    private int code;
    private String msg;
    private WechatRequestBean.ParamMapEntity paramMap;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public WechatRequestBean.ParamMapEntity getParamMap() {
        return paramMap;
    }

    /** Item of WechatRequestBean. */
    public static class ParamMapEntity {
        /**
         * The six values arrive from the server as one set and have no setters, so none of them
         * can be changed here without replacing the whole object.
         */
        private String appid;
        private String noncestr;
        private String partnerid;
        private String prepayid;
        private String sign;
        /**
         * timestamp is a long, so numbers beyond the int range parse, but a fractional number does
         * not.
         */
        private long timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
