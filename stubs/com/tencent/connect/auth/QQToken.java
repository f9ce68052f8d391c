/*
 * Stand-in for the QQ open SDK (com.tencent.connect): the session's token.
 */
package com.tencent.connect.auth;

/**
 * Token of a QQ session; the app takes it without reading it.
 */
public class QQToken {
}
