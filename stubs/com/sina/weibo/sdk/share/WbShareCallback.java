/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): result of a share.
 */
package com.sina.weibo.sdk.share;

/**
 * Gets the outcome of a share, through WbShareHandler.doResultIntent.
 */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
