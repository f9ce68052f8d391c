/*
 * Forwards a page's parameter map to ApiUrls.POST_APP with the user's id added, then answers
 * through the callback exactly once, whether the request succeeds or fails.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;

/**
 * Posts the data that a web page hands over (with the signed-in user's id) to the app's server
 * and gives the server's answer back to the page.
 */
public class CommonWebViewPostModel {

    public interface POST_APP {
        /**
         * @param json the server's answer as JSON text, or null when there was none
         * @param info the page's own "info" entry, which tells the page which post is answered
         */
        void getJsonString(String json, String info);
    }

    public CommonWebViewPostModel(Activity activity) {
    }

    public void postApp(HashMap<String, String> params, final POST_APP callback) {
        // Read first and captured, so both outcomes can tell the page which post they answer.
        final String info = params.get("info");
        // Changes the caller's map in place; a uid the page already sent is overwritten.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.post(ApiUrls.POST_APP, params, new HttpUtil.ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                callback.getJsonString(response, info);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure still calls back, with null JSON, so the page is never left
                // waiting for an answer.
                callback.getJsonString(null, info);
            }
        });
    }
}
