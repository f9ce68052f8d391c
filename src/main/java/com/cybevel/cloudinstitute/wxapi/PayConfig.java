/*
 * Holds the fields a WeChat PayReq is built from, as the server signed them; there are no setters,
 * so the values arrive only by name from the parsed reply and are read back through getters.
 */
package com.cybevel.cloudinstitute.wxapi;

/**
 * A WeChat prepay order as the server signs it: what a PayReq to WeChat carries.
 */
public class PayConfig {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
