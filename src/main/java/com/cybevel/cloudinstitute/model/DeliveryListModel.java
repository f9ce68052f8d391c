/*
 * Posts an empty parameter map to ApiUrls.DELIVERY_LIST and hands the whole DeliveryListData to
 * the listener when its code is 1. Any other code, a null answer or a network error calls
 * loadDeliveryFailure, so exactly one listener method runs per call.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DeliveryListData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Loads the delivery companies an order can be sent with.
 */
public class DeliveryListModel {

    public interface LoadDeliveryListener {
        void loadDeliverySuccess(DeliveryListData deliveryListData);

        void loadDeliveryFailure();
    }

    public void loadDeliveryList(final LoadDeliveryListener listener) {
        // An instance method that keeps no state, so one instance can serve repeated loads.
        HttpUtil.post(ApiUrls.DELIVERY_LIST, new HttpParamsMap(), new HttpUtil.ResponseCallback<DeliveryListData>() {
            @Override
            public void onResponse(DeliveryListData data) {
                if (data != null && data.getCode() == 1) {
                    listener.loadDeliverySuccess(data);
                } else {
                    listener.loadDeliveryFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadDeliveryFailure();
            }
        });
    }
}
