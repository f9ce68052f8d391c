/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): no WeChat app is installed here. Every
 * request sent is recorded in memory, and a pay request is answered "cancelled" (not paid) when
 * the pay result screen hands its intent over; only a test's own call to setPayErrCode can make
 * the answer "paid".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes IWXAPI handles. All handles share one record of the requests sent.
 */
public class WXAPIFactory {

    /** errCode of a pay answer: -2, the user cancelled, so nothing is paid. */
    private static final int ERR_USER_CANCEL = -2;

    private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
    private static boolean wxAppInstalled = false;
    private static int wxAppSupportApi = 0;
    private static int payErrCode = ERR_USER_CANCEL;
    /** The last pay request sent and not answered yet. */
    private static PayReq pendingPay;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new RecordingWXAPI();
    }

    /** Every request sent through any handle, oldest first. */
    public static List<BaseReq> getSentRequests() {
        return sentRequests;
    }

    /** For tests: whether a WeChat app counts as installed (false unless a test sets it). */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** For tests: the API level the installed WeChat app reports (0 unless a test sets it). */
    public static void setWXAppSupportAPI(int supportApi) {
        wxAppSupportApi = supportApi;
    }

    /** For tests: errCode of the next pay answers; 0 means paid. Stays -2 (cancelled) otherwise. */
    public static void setPayErrCode(int errCode) {
        payErrCode = errCode;
    }

    private static class RecordingWXAPI implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wxAppInstalled;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return wxAppInstalled && wxAppSupportApi > 0;
        }

        @Override
        public int getWXAppSupportAPI() {
            return wxAppInstalled ? wxAppSupportApi : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentRequests.add(req);
            if (req instanceof PayReq) {
                pendingPay = (PayReq) req;
            }
            return true;
        }

        /**
         * Answers the pending pay request, if any, with a PayResp carrying the pay errCode; returns
         * false when there is nothing to answer.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (pendingPay == null) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = payErrCode;
            resp.prepayId = pendingPay.prepayId;
            pendingPay = null;
            handler.onResp(resp);
            return true;
        }
    }
}
