/*
 * Stand-in for the Alipay pay demo helpers (com.alipay.sdk.pay.demo): no Alipay is reachable
 * here. Each order is answered "not paid" (status "6001", cancelled).
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Message;

import com.cybevel.cloudinstitute.data.PayInfo;

import java.util.Map;

/**
 * Pays an order with Alipay and reports the result status to an AliPayHandler.
 */
public class AliPayUtils {

    /** Result status of a payment the user cancelled: nothing is paid. */
    private static final String CANCELLED = "6001";

    private final AliPayHandler handler;

    public AliPayUtils(Activity activity, AliPayHandler handler) {
        this.handler = handler;
    }

    public void getCreatePayOrder(PayInfo payInfo) {
        pay();
    }

    /**
     * @param params order parameters, as the order endpoint url takes them
     */
    public void getCreatePayOrser(Map<String, String> params, String url) {
        pay();
    }

    private void pay() {
        Message message = handler.obtainMessage();
        message.obj = CANCELLED;
        handler.sendMessage(message);
    }
}
