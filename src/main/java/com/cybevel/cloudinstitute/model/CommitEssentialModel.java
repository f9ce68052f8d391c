/*
 * Builds a request from the signed-in user and category plus the essential's non-empty fields,
 * sends it with HttpUtil.request and reports back to a CommitEssentialListener. Exactly one
 * listener method runs per call: success only for a non-null response with code 1, failure for any
 * other answer or a network error. The method is static and keeps no state, so calls do not affect
 * each other.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverCommitEssential;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Publishes an article (essential) of the current user in the current category; the server keeps
 * it for review.
 */
public class CommitEssentialModel {

    /** Hears how publishing went. */
    public interface CommitEssentialListener {
        void commitEssentialSuccess();

        void commitEssentialFailure();
    }

    /** Sends the title, the HTML content and the pictures' info; code 1 is success. */
    public static void commitEssential(DeliverCommitEssential essential, final CommitEssentialListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        // User and category ids are read from the application singleton at call time, so the
        // request carries whatever ids it holds at that moment.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        // Empty fields are left out of the request instead of being sent as blank values.
        if (!StringUtils.isEmpty(essential.getTitle())) {
            params.put("title", essential.getTitle());
        }
        if (!StringUtils.isEmpty(essential.getContent())) {
            params.put("content", essential.getContent());
        }
        if (!StringUtils.isEmpty(essential.getImgInfo())) {
            params.put("img_info", essential.getImgInfo());
        }
        HttpUtil.request(ApiUrls.COMMIT_ESSENTIAL, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                // A null response counts as failure, the same as any code other than 1.
                if (response != null && response.getCode() == 1) {
                    listener.commitEssentialSuccess();
                } else {
                    listener.commitEssentialFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.commitEssentialFailure();
            }
        });
    }
}
