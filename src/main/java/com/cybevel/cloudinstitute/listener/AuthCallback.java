/*
 * Success yields the auth code string; failure is signalled without any details.
 */
package com.cybevel.cloudinstitute.listener;

/** Result of an Alipay authorisation started through AuthUtils.authV2. */
public interface AuthCallback {

    void onShowAuthCode(String authCode);

    void onFailed();
}
