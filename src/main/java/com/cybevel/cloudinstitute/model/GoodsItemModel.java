/*
 * Fetches one goods item by id for the current user from goodsItemUrl by POST and hands the parsed
 * GoodsItemBean to GoodsItemInterface. The id string is sent exactly as given, and the user id is
 * read from BaseApplication at call time.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.GoodsItemBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class GoodsItemModel {
    public void getGoodsItem(String id,final GoodsItemInterface goodsItemInterface) {
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("goods_id",id);
        params.put("uid",String.valueOf(userId));
        HttpUtil.post(ApiUrls.goodsItemUrl, params, new HttpUtil.ResponseCallback<GoodsItemBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error passes null, the same argument a null response body produces. A
                // body whose code is not 1 is passed through, so the caller can read its fields.
                goodsItemInterface.getGoodsItemFail(null);
            }

            @Override
            public void onResponse(GoodsItemBean goodsItemBean) {
                // A null body or a code other than 1 calls getGoodsItemFail with the
                // bean as received, so the caller still gets a callback in that case.
                if (goodsItemBean==null||goodsItemBean.getCode()!=1){
                    goodsItemInterface.getGoodsItemFail(goodsItemBean);
                    return;
                }
                goodsItemInterface.getGoodsItemSuceed(goodsItemBean);
            }
        });

    }

    public interface GoodsItemInterface{
        void getGoodsItemFail(GoodsItemBean goodsItemBean);
        void getGoodsItemSuceed(GoodsItemBean goodsItemBean);
    }

}
