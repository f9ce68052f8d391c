/*
 * Stand-in for the QQ open SDK (com.tencent.connect): the session's token.
 */
package com.tencent.connect.auth;

/**
 * App id, open id and access token of a QQ session.
 */
public class QQToken {

    private final String appId;
    private final String openId;
    private final String accessToken;

    public QQToken(String appId, String openId, String accessToken) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
