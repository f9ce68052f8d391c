/*
 * Posts the user's id and the vote number to ApiUrls.VOTE and shows a toast for every outcome.
 * Only a response with code 1 reaches VOTE_DELIVERY, always with the value 1. Refusals show the
 * server's message and network errors show a fixed failure text, and neither calls back.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Casts the signed-in user's vote for an entry of a web page's poll; a vote that counts is
 * delivered back so the page can be shown again, any other answer is told with its message.
 */
public class CommonWebViewVoteModel {
    private final Activity activity;

    public interface VOTE_DELIVERY {
        void delivery(int delivery);
    }

    public CommonWebViewVoteModel(Activity activity) {
        this.activity = activity;
    }

    public void voteTo(int vote, final VOTE_DELIVERY delivery) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("vote", String.valueOf(vote));
        HttpUtil.post(ApiUrls.VOTE, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg response) {
                if (response != null && response.getCode() == 1) {
                    ToastUtils.showSuccessToast(activity, "投票成功");
                    // The callback receives the constant 1, not the vote, so callers learn only
                    // that the vote counted.
                    delivery.delivery(1);
                } else {
                    // A null response falls back to the fixed failure text, since it has no
                    // message to show.
                    ToastUtils.showFailToast(activity, response != null ? response.getMsg() : "投票失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showFailToast(activity, "投票失败");
            }
        });
    }
}
