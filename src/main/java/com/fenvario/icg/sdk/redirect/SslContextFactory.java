/*
 * Lazily builds one TLS SSLContext and hands the same instance to every caller.
 */
package com.fenvario.icg.sdk.redirect;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * TLS上下文：转发到目标或代理的加密连接用
 */
public class SslContextFactory {

    private static SSLContext clientContext;

    /**
     * @return 客户端TLS上下文，使用系统默认的证书校验
     */
    public static synchronized SSLContext getClientContext() {
        // The method is synchronized on the class, so concurrent first calls build only one
        // context.
        if (clientContext == null) {
            try {
                clientContext = SSLContext.getInstance("TLS");
                // Null arguments select the platform's default key managers, trust managers and
                // random source.
                clientContext.init(null, null, null);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            } catch (KeyManagementException e) {
                throw new IllegalStateException(e);
            }
        }
        return clientContext;
    }
}
