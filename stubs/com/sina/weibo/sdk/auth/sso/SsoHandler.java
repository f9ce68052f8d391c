/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): single sign-on through the Weibo app. No
 * Weibo app is installed here, so every authorization fails at once.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Authorizes the app with Weibo.
 */
public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /**
     * With no Weibo app to sign in through, the listener gets onFailure.
     */
    public void authorize(WbAuthListener listener) {
        // Here sign-in always fails at once, whereas the Weibo SDK falls back to signing in
        // through a web page when no Weibo app is installed.
        listener.onFailure(new WbConnectErrorMessage());
    }

    /**
     * Hands an activity result to the authorization; authorize starts no activity here, so no
     * result belongs to it.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
