/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): result of a sign-in or share.
 */
package com.tencent.tauth;

/**
 * Gets the outcome of Tencent.login and Tencent.shareToQQ.
 */
public interface IUiListener {

    /** response is a JSONObject. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
