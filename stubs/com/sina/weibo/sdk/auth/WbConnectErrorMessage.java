/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): why an authorization failed.
 */
package com.sina.weibo.sdk.auth;

/**
 * Error code and message of a failed authorization.
 */
public class WbConnectErrorMessage {

    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
