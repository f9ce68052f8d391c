/*
 * Share support for bargain items. It reuses ShareModel's share window with the bargain icon
 * switched on. checkBargainShare reports a completed share to the server under a callback id and
 * returns 1 or 0 to BargainShareInter.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.view.SharePopWindow;

import java.util.HashMap;

/**
 * 砍价分享信息
 */
public class BargainShareModel extends ShareModel {

    /**
     * The superclass's sharePopuWindown is cast to SharePopWindow, so it must be of that type by
     * the time this constructor body runs.
     */
    public BargainShareModel(Activity context, ShareBean shareBean) {
        super(context, shareBean);
        ((SharePopWindow) sharePopuWindown).showBarginIcon();
    }

    public interface BargainShareInter {
        void bargainSharCallBack(int code);
    }

    /**
     * An empty callback id returns with no request and no callback. Otherwise the listener gets 1
     * only for a non-null response with code 1, and 0 for any other response or a network error.
     * The request uses the same 20000 ms, one-retry policy as the other Volley requests here.
     */
    public void checkBargainShare(String callbackId, final BargainShareInter listener) {
        if (StringUtils.isEmpty(callbackId)) {
            return;
        }
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        int userId = BaseApplication.getInstance().getUserId();
        params.put("uid", String.valueOf(userId));
        params.put("callbackId", String.valueOf(callbackId));
        GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST,
                ApiUrls.BARGAIN_SHARE_URL, Base.class, params,
                new Response.Listener<Base>() {
                    @Override
                    public void onResponse(Base base) {
                        if (null != base && 1 == base.getCode()) {
                            listener.bargainSharCallBack(base.getCode());
                        } else {
                            listener.bargainSharCallBack(0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.bargainSharCallBack(0);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
    }

}
