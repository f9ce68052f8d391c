/*
 * Fetches the current user's info record through HttpUtil and turns each answer into one listener
 * call. The three public overloads only fill in the category (read from BaseApplication at call
 * time) and the tag (null when not given), then all go to the private method. That method sends
 * uid, categoryId and type as string form parameters. Success needs a non-null response whose code
 * is exactly 1; a null body, any other code or a Volley error all go to getUserInfoFailure.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Loads the signed-in user's profile, counts and wallet. The type is sent as the caller gives it;
 * the category is the current one unless the caller names one. Only code 1 counts as success.
 */
public class UserInfoModel {

    /**
     * The context is not kept, so the model holds no state and one instance can serve any number
     * of requests.
     */
    public UserInfoModel(Context context) {
    }

    public void getUserInfo(int type, GetUserInfoListener listener) {
        getUserInfo(BaseApplication.getInstance().getCategoryId(), type, null, listener);
    }

    public void getUserInfo(int categoryId, int type, GetUserInfoListener listener) {
        getUserInfo(categoryId, type, null, listener);
    }

    /** The request carries the tag, so that HttpUtil.cancelRequests(tag) can drop it. */
    public void getUserInfo(int type, String tag, GetUserInfoListener listener) {
        getUserInfo(BaseApplication.getInstance().getCategoryId(), type, tag, listener);
    }

    /**
     * The listener is called from the callbacks without a null check, so it must be non-null when
     * the answer arrives.
     */
    private void getUserInfo(int categoryId, int type, String tag, final GetUserInfoListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("type", String.valueOf(type));
        HttpUtil.requestWithTag(ApiUrls.USER_INFO, params, tag, new HttpUtil.ResponseCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                // Example: a body with code 0 is reported exactly like a network error, so the
                // listener cannot tell the two apart.
                if (response != null && response.getCode() == 1) {
                    listener.getUserInfoSuccess(response);
                } else {
                    listener.getUserInfoFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getUserInfoFailure();
            }
        });
    }

    public interface GetUserInfoListener {
        void getUserInfoSuccess(UserInfo userInfo);

        void getUserInfoFailure();
    }
}
