/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): why an authorization failed.
 */
package com.sina.weibo.sdk.auth;

/**
 * A failed authorization; the app takes it without reading its code or message.
 */
public class WbConnectErrorMessage {
}
