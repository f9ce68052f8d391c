/*
 * Posts the caller's parameter map to the login address and turns the outcome into exactly one
 * listener call. Any parsed LoginData goes to loginSuccess, and a null parse or a Volley error
 * goes to loginFailure. The caller builds the map, so which keys carry the account and password is
 * up to the caller.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.LoginData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Signs in with an account (mobile or e-mail) and a password. The listener gets the server's
 * answer whatever its code; only a failed request is a failure.
 */
public class LoginModel {

    public interface LoginListener {
        void loginSuccess(LoginData loginData);

        void loginFailure();
    }

    public void login(HttpParamsMap params, final LoginListener listener) {
        HttpUtil.post(ApiUrls.LOGIN, params, new HttpUtil.ResponseCallback<LoginData>() {
            @Override
            public void onResponse(LoginData loginData) {
                // Null here means the body could not be turned into LoginData, and that is handled
                // like a failed request.
                if (loginData != null) {
                    listener.loginSuccess(loginData);
                } else {
                    listener.loginFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end up here, and the listener learns nothing about their
                // cause.
                listener.loginFailure();
            }
        });
    }
}
