/*
 * Stand-in for the Alipay pay demo helpers (com.alipay.sdk.pay.demo): no Alipay is reachable
 * here. Each order is recorded in memory and answered "not paid" (status "6001", cancelled);
 * only a test's own call to setResultStatus can make the answer "paid".
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Message;

import com.cybevel.cloudinstitute.data.PayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pays an order with Alipay and reports the result status to an AliPayHandler.
 */
public class AliPayUtils {

    private static final List<Object> orders = new ArrayList<Object>();
    private static String resultStatus = "6001";

    private final AliPayHandler handler;

    public AliPayUtils(Activity activity, AliPayHandler handler) {
        this.handler = handler;
    }

    public void getCreatePayOrder(PayInfo payInfo) {
        pay(payInfo);
    }

    /**
     * @param params order parameters, as the order endpoint url takes them
     */
    public void getCreatePayOrser(Map<String, String> params, String url) {
        pay(params);
    }

    private void pay(Object order) {
        orders.add(order);
        Message message = handler.obtainMessage();
        message.obj = resultStatus;
        handler.sendMessage(message);
    }

    /** Every order paid for (PayInfo or parameter map), oldest first. */
    public static List<Object> getOrders() {
        return orders;
    }

    /** For tests: the status the next payments answer ("9000" paid); stays "6001" otherwise. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
