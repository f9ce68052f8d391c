/*
 * Loads group-purchase data and then the bargain status for that group purchase, chaining two
 * Volley POSTs through BaseApplication's request queue. groupPurchase reports its result and then
 * calls checkBargain with it, so one GroupPurchaseInter receives RequstBulkPurSucee first and
 * later RequstBargain. mType is fixed at construction, defaults to 1, and is sent as the "type"
 * form field.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BargainBean;
import com.cybevel.cloudinstitute.data.BulkPurchasing;
import com.cybevel.cloudinstitute.network.GsonRequest;

import java.util.HashMap;

public class BalanceExModel {
    private String TAG = "BalanceExModel";
    private int mType = 1;

    public BalanceExModel() {
    }

    public BalanceExModel(int mType) {
        this.mType = mType;
    }

    public interface GroupPurchaseInter {
        void RequstBulkPurSucee(BulkPurchasing myBulk);

        void RequstBulkPurError(BulkPurchasing myBulk);

        void RequstBargain(BargainBean bargainBean);
    }

    /**
     * A request is sent only when both the group purchase and its group-buying entry are present;
     * otherwise the method returns without calling the listener. A usable result needs code 1 and
     * a non-null group-buying map. Any other response, or a network error, is reported as
     * RequstBargain(null).
     */
    public void checkBargain(BulkPurchasing myBulk, final GroupPurchaseInter listener) {
        if (null != myBulk && null != myBulk.getGroupBuying()) {
            int groupBuyingId = myBulk.getGroupBuying().getId();
            RequestQueue queue = BaseApplication.getRequestQueue();
            HashMap<String, String> params = new HashMap<>();
            int userId = BaseApplication.getInstance().getUserId();
            params.put("uid", String.valueOf(userId));
            params.put("groupBuyingId", String.valueOf(groupBuyingId));
            GsonRequest<BargainBean> request = new GsonRequest<>(Request.Method.POST,
                    ApiUrls.BARGAIN_URL, BargainBean.class, params,
                    new Response.Listener<BargainBean>() {
                        @Override
                        public void onResponse(BargainBean bargainBean) {
                            if (null != bargainBean && 1 == bargainBean.getCode() && bargainBean.getGroupBuyingMap() != null) {
                                listener.RequstBargain(bargainBean);
                            } else {
                                //砍价为空
                                listener.RequstBargain(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    listener.RequstBargain(null);
                }
            });
            // Volley DefaultRetryPolicy with a 20000 ms timeout, one retry and a backoff
            // multiplier of 1.0, so the retry also waits 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            queue.add(request);
        }
    }


    /**
     * On a network error, RequstBulkPurError(null) is called and no bargain check follows.
     */
    public void groupPurchase(final GroupPurchaseInter listener) {
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        int userId = BaseApplication.getInstance().getUserId();
        params.put("uid", String.valueOf(userId));
        params.put("type", String.valueOf(mType));
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        GsonRequest<BulkPurchasing> request = new GsonRequest<>(Request.Method.POST,
                ApiUrls.BASE_URL + ApiUrls.GROUP_PURCHASE_URL, BulkPurchasing.class, params,
                new Response.Listener<BulkPurchasing>() {
                    @Override
                    public void onResponse(BulkPurchasing myBulk) {
                        // The response goes to the listener without a code or null check;
                        // checkBargain's own null checks then decide whether the second request is
                        // made.
                        listener.RequstBulkPurSucee(myBulk);
                        checkBargain(myBulk, listener);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.RequstBulkPurError(null);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(request);
    }


}
