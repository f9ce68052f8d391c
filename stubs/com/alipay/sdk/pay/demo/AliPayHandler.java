/*
 * Stand-in for the Alipay pay demo helpers (com.alipay.sdk.pay.demo): the handler that gets a
 * payment's result status on the main thread.
 */
package com.alipay.sdk.pay.demo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns a result status into a call: "9000" paid, "8000" being confirmed, anything else failed
 * (for example "6001", cancelled by the user).
 */
public abstract class AliPayHandler extends Handler {

    public AliPayHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        String resultStatus = (String) msg.obj;
        if ("9000".equals(resultStatus)) {
            onSuccess(resultStatus);
        } else if ("8000".equals(resultStatus)) {
            onChecking(resultStatus);
        } else {
            onFail(resultStatus);
        }
    }

    protected abstract void onSuccess(String resultStatus);

    protected abstract void onChecking(String resultStatus);

    protected abstract void onFail(String resultStatus);
}
