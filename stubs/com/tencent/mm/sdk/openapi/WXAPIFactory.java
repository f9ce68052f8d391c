/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app is installed here. A pay
 * request is answered "cancelled" (not paid) when the pay result screen hands its intent over.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes IWXAPI handles. All handles share the pay request waiting for its answer.
 */
public class WXAPIFactory {

    /** errCode of a pay answer: -2, the user cancelled, so nothing is paid. */
    private static final int ERR_USER_CANCEL = -2;

    /** The last pay request sent and not answered yet. */
    private static PayReq pendingPay;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The context, app id and checkSignature are ignored, and every call gives a new handle;
        // all handles share pendingPay.
        return new RecordingWXAPI();
    }

    private static class RecordingWXAPI implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof PayReq) {
                pendingPay = (PayReq) req;
            }
            return true;
        }

        /**
         * Answers the pending pay request, if any, with a cancelled PayResp; returns
         * false when there is nothing to answer.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // The intent itself is never read: any intent answers the last PayReq sent, whereas
            // the WeChat SDK builds its response from the intent's extras.
            if (pendingPay == null) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = ERR_USER_CANCEL;
            resp.prepayId = pendingPay.prepayId;
            pendingPay = null;
            handler.onResp(resp);
            return true;
        }
    }
}
