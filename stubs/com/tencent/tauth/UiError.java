/*
 * Stand-in for the QQ open SDK (com.tencent.tauth): why a sign-in or share failed.
 */
package com.tencent.tauth;

/**
 * Error code, message and detail.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
