/*
 * Wraps AliPayUtils for a web page's payment: the screen builds one instance per payment with
 * either constructor, then calls the matching getCreatePayOrder. Both paths hand the same
 * AliPayHandler to AliPayUtils, whose result arrives in onSuccess, onChecking or onFail. Only
 * onSuccess reaches the listener, which receives deliverTo and the order id stored in preferences.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.alipay.sdk.pay.demo.AliPayUtils;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.event.GroupPayEvent;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Pays with Alipay what a web page asks for, either an order (PayInfo) or the page's order
 * parameters. When the payment goes through, the screen learns whether the order is to be
 * delivered, the web pages are told ("UPDATA_WEBVIEW_PAY") and a group purchase is reported.
 */
public class CommonWebViewAliPayModel {
    private final Activity activity;
    private final AliPayModelListener listener;
    /** 1 when the order of the page's parameters is to be delivered ("isHandouts"). */
    private int deliverTo;

    public interface AliPayModelListener {
        void aliPayDeliverTo(int deliverTo, String orderId);
    }

    /**
     * The PayInfo is not stored; it must be passed again to getCreatePayOrder, and deliverTo stays
     * 0 on this path.
     */
    public CommonWebViewAliPayModel(Activity activity, PayInfo payInfo, AliPayModelListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public CommonWebViewAliPayModel(Activity activity, HashMap<String, String> params, AliPayModelListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Only the exact string "1" turns delivery on; a missing key or any other value leaves
        // deliverTo at 0.
        if ("1".equals(params.get("isHandouts"))) {
            deliverTo = 1;
        }
    }

    public void getCreatePayOrder(PayInfo payInfo) {
        new AliPayUtils(activity, handler).getCreatePayOrder(payInfo);
    }

    public void getCreatePayOrder(HashMap<String, String> params) {
        new AliPayUtils(activity, handler).getCreatePayOrser(params, ApiUrls.alipayUrl);
    }

    /**
     * The handler reads activity, listener and deliverTo when a result arrives, not when it is
     * created, so the values set in the constructor are the ones seen.
     */
    private final AliPayHandler handler = new AliPayHandler() {
        @Override
        protected void onSuccess(String resultStatus) {
            ToastUtils.showSuccessToast(activity, "支付成功");
            // When no order id is stored, the listener receives an empty string.
            String orderId = SpUtil.getString(activity, "apliy_orderId", "apliy_orderId", "");
            listener.aliPayDeliverTo(deliverTo, orderId);
            activity.sendBroadcast(new Intent("UPDATA_WEBVIEW_PAY"));
            EventBus.getDefault().post(new GroupPayEvent());
        }

        @Override
        protected void onChecking(String resultStatus) {
            ToastUtils.showCustomToast(activity, "支付确认中");
        }

        @Override
        protected void onFail(String resultStatus) {
            ToastUtils.showFailToast(activity, "支付失败");
        }
    };
}
