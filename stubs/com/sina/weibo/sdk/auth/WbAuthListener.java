/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): result of an authorization.
 */
package com.sina.weibo.sdk.auth;

/**
 * Gets the outcome of SsoHandler.authorize.
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
