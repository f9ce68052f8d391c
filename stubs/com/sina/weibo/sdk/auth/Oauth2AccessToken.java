/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): an access token from authorization.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/**
 * Access token and its expiry time (milliseconds since the epoch).
 */
public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;

    /**
     * @param expiresIn seconds from now; an empty or non-numeric value gives a token already
     *                  expired
     */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000;
    }

    /** True when there is a token and it has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getToken() {
        return token;
    }
}
