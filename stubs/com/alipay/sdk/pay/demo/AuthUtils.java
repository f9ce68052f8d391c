/*
 * Stand-in for the Alipay pay demo helpers (com.alipay.sdk.pay.demo): Alipay account
 * authorization. No Alipay is reachable here, so every authorization answers "not authorised".
 */
package com.alipay.sdk.pay.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cybevel.cloudinstitute.listener.AuthCallback;

/**
 * Asks Alipay for an auth code.
 */
public class AuthUtils {

    public AuthUtils(Context context) {
        this(context, false);
    }

    /**
     * @param bind whether the authorization binds the Alipay account to the user
     */
    public AuthUtils(Context context, boolean bind) {
    }

    /**
     * @param type kind of authorization asked for; every kind answers alike here
     */
    public void setType(int type) {
    }

    /** Not authorised: callback gets onFailed on the main thread. */
    public void authV2(final AuthCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }
}
