/*
 * Requests the details of one goods item for the current user from goodsDetailUrl by POST and
 * reports the outcome through LoadGoodsDetailListener. A network error, a null body and any code
 * other than 1 all call loadGoodsDetailFailure, which carries no data. Only a code of 1 reaches
 * loadGoodsDetailSuccess with the parsed GoodsDetailData.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.GoodsDetailData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class GoodsDetailModel {

    public void loadGoodsDetail(int goodsId, final LoadGoodsDetailListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("goods_id", String.valueOf(goodsId));
        HttpUtil.post(ApiUrls.goodsDetailUrl, params, new HttpUtil.ResponseCallback<GoodsDetailData>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadGoodsDetailFailure();
            }

            @Override
            public void onResponse(GoodsDetailData data) {
                if (data == null || 1 != data.getCode()){
                    listener.loadGoodsDetailFailure();
                }else {
                    listener.loadGoodsDetailSuccess(data);
                }
            }
        });
    }

    /**
     * Failure gives no reason, so an implementation cannot tell a network error from a rejected
     * code.
     */
    public interface LoadGoodsDetailListener{
        void loadGoodsDetailSuccess(GoodsDetailData data);
        void loadGoodsDetailFailure();
    }
}
