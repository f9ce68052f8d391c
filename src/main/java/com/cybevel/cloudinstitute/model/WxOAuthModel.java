/*
 * Posts the login request with fixed app_id and type values alongside the channel and token, then
 * maps the reply to one of two listener callbacks. A parsed LoginData goes to the success method,
 * while a null body or a network error both go to the failure method.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.LoginData;
import com.cybevel.cloudinstitute.util.ChannelUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Sends a WeChat access token to the server to log in, tagged with the channel ChannelUtils
 * reports for this context.
 */
public class WxOAuthModel {

    /**
     * 验证微信授权
     */
    public void accessWxOAuth(final Context context, String access_token, final AccessWxOauthListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        // The context is used only for this channel lookup.
        params.put("channel", ChannelUtils.getChannel(context));
        params.put("app_id", "YOUR_APP_ID");
        params.put("type", "4");
        params.put("access_token", access_token);

        HttpUtil.post(ApiUrls.wxOAuth, params, new HttpUtil.ResponseCallback<LoginData>() {
            @Override
            public void onResponse(LoginData loginData) {
                // No code field is checked, so any non-null parsed reply is passed on as a
                // success.
                if (loginData != null) {
                    listener.accessWxOAuthSuccess(loginData);
                } else {
                    listener.accessWxOAuthFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.accessWxOAuthFailure();
            }
        });
    }

    public interface AccessWxOauthListener {
        void accessWxOAuthSuccess(LoginData result);

        void accessWxOAuthFailure();
    }
}
