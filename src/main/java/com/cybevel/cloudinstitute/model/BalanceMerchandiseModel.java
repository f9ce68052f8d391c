/*
 * Requests the confirm-order details for one goods id as the current user and passes the parsed
 * GoodsConfirmOrder to GetComfirmOrderCallBack.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.GoodsConfirmOrder;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class BalanceMerchandiseModel {

    public void comfirmOrder(String goods_id, final GetComfirmOrderCallBack getComfirmOrderCallBack) {
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("goods_id", goods_id);
        params.put("uid", String.valueOf(userId));
        HttpUtil.post(ApiUrls.CONFIRM_ORDER_URL, params, new HttpUtil.ResponseCallback<GoodsConfirmOrder>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error calls getComfirmOrderFaild with null rather than a response
                // object.
                getComfirmOrderCallBack.getComfirmOrderFaild(null);
            }

            @Override
            public void onResponse(GoodsConfirmOrder response) {
                // Any non-null response goes to the success callback without its code being
                // checked. A null response calls neither callback, so the caller gets no signal.
                if (null != response) {
                    getComfirmOrderCallBack.getComfirmOrderSucced(response);
                }
            }
        });
    }

    public interface GetComfirmOrderCallBack {
        void getComfirmOrderSucced(GoodsConfirmOrder response);

        void getComfirmOrderFaild(GoodsConfirmOrder response);
    }
}
