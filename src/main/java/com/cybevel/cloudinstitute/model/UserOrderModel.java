/*
 * Fetches one order for the current user and hands the result to a single OnRestOrder listener.
 * The request sends the application's user id and the given order id. A response is passed on as
 * it is, and a network error is reported as null.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;

public class UserOrderModel {
    private OnRestOrder onRestOrder;

    public UserOrderModel() {
    }
    /**
     * Starts the request at once, before any listener can be set, so setOnRestOrder must run
     * before the response arrives.
     */
    public UserOrderModel(String orderID){
        getUserOrder(orderID);
    }
    /*
    * 获取订单信息
    * */
    public void getUserOrder(String orderID) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("orderId", String.valueOf(orderID));
        HttpUtil.post(ApiUrls.baseUrl + ApiUrls.userOrder, map, new HttpUtil.ResponseCallback<OrderData>() {
            @Override
            public void onResponse(OrderData rules) {
                    onRestOrder.onRestOrder(rules);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onRestOrder.onRestOrder(null);
            }
        });

    }

    public void setOnRestOrder(OnRestOrder onRestOrder){
        this.onRestOrder = onRestOrder;
    }
    public interface OnRestOrder{
        void onRestOrder(OrderData orderData);
    }
}
