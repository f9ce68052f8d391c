/*
 * Reply of the order call: code and message, order id, two order details and the PayConfig in
 * resultMap.
 */
package com.cybevel.cloudinstitute.wxapi;

/**
 * Server data, Gson-mapped by field name: the order the server opens for a WeChat payment, with
 * the signed prepay order in resultMap.
 */
public class WxOrderBean {
    private int code;
    private String msg;
    private String orderId;
    private int isHandouts;
    private String groupBuyingName;
    /**
     * Stays null when the reply has no resultMap, so check it before reading the payment fields.
     */
    private PayConfig resultMap;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getIsHandouts() {
        return isHandouts;
    }

    public String getGroupBuyingName() {
        return groupBuyingName;
    }

    public PayConfig getResultMap() {
        return resultMap;
    }
}
