/*
 * Sends a WeChat pay request built from a PayConfig, without the install check, server call,
 * dialog or saved order details that WXPayHelper adds.
 */
package com.cybevel.cloudinstitute.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayHelper2 {

    private static final String TAG = "WXPayHelper";
    IWXAPI msgApi = null;
    PayReq req;
    StringBuffer sb;
    private Context context;

    public WXPayHelper2(Context context) {
        this.context = context;
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void sendPayReq() {
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Fills the instance's reused PayReq field by field, with packageValue fixed to "Sign=WXPay",
     * then registers and sends; sb grows by one entry per call.
     */
    public void doPay(PayConfig payConfig) {

        req.appId = payConfig.getAppid();
        req.partnerId = payConfig.getPartnerid();
        req.prepayId = payConfig.getPrepayid();
        req.nonceStr = payConfig.getNoncestr();
        req.timeStamp = String.valueOf(payConfig.getTimestamp());
        req.sign = payConfig.getSign();
        req.packageValue = "Sign=WXPay";
        req.sign = payConfig.getSign();
        sb.append("sign\n" + req.sign + "\n\n");
        System.out.println(sb.toString());
        sendPayReq();
    }
}
