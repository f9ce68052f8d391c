/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): sign-in and share through QQ. No QQ app is
 * installed here, so every sign-in and every share answers "cancelled".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

/**
 * The QQ session of one app id.
 */
public class Tencent {

    private String openId;
    private String accessToken;
    /** Expiry of accessToken, milliseconds since the epoch. */
    private long expiresTime;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Hands an activity result to the listener when it belongs to a QQ request; login and
     * shareToQQ start no activity here, so none does.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false here, whereas the QQ SDK takes results with its own request codes and hands
        // them to the listener.
        return false;
    }

    /** True when an open id and an unexpired access token are set. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)
                && System.currentTimeMillis() < expiresTime;
    }

    /** The sign-in is cancelled: the listener gets onCancel on the main thread. */
    public int login(Activity activity, String scope, IUiListener listener) {
        answerCancelled(listener);
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresTime = 0;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * @param expiresIn seconds from now; an empty or non-numeric value leaves the token expired
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        expiresTime = System.currentTimeMillis() + seconds * 1000;
    }

    public QQToken getQQToken() {
        // Gives a new empty token on every call, not one holding this session's open id and access
        // token as in the QQ SDK.
        return new QQToken();
    }

    /** The share is cancelled: the listener gets onCancel on the main thread. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerCancelled(listener);
    }

    private static void answerCancelled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
