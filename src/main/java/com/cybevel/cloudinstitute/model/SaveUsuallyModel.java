/*
 * Joins the chosen subjects' ids into one list and sends it with the user id through
 * HttpUtil.request, reporting success only for code 1. For a guest the method returns before any
 * request, and the listener is never called, so a caller must not wait on it then.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.ArrayList;

/**
 * Saves the subjects a user has chosen as the signed-in user's usual ones on the server. Nothing
 * is sent for a guest: sign-in sends the cached choice later.
 */
public class SaveUsuallyModel {

    public SaveUsuallyModel(Context context) {
    }

    /** The ids go as one comma-separated list, e.g. "111,112". */
    public void saveUsually(ArrayList<CategoryChild> categories, final SaveUsuallyListener listener) {
        BaseApplication application = BaseApplication.getInstance();
        if (!application.isLogin()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (CategoryChild category : categories) {
            // The comma goes before every id but the first, so there is no trailing comma; e.g.
            // ids 111, 112 and 113 build "111,112,113". An empty list sends an empty string.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(category.getId());
        }
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(application.getUserId()));
        params.put("categoryIds", ids.toString());
        HttpUtil.request(ApiUrls.SAVE_USUALLY, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                // A null reply or any code other than 1 is a failure, the same as a network error.
                if (response != null && response.getCode() == 1) {
                    listener.saveUsuallySuccess();
                } else {
                    listener.saveUsuallyFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.saveUsuallyFailure();
            }
        });
    }

    public interface SaveUsuallyListener {
        void saveUsuallySuccess();

        void saveUsuallyFailure();
    }
}
