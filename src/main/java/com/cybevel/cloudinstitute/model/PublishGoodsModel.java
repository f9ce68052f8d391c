/*
 * Builds one POST from the signed-in user's id, the current category and the goods fields, then
 * reports through the callback passed to publishGoods. Empty fields are dropped before sending.
 * goods_id is sent only for an item that already has an id, and that is what separates saving
 * edits from publishing a new item.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.GoodsDataDeliver;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Publishes a goods item, or saves the edits of one when its id is set. The server answers the
 * goods id, which the success page shares.
 */
public class PublishGoodsModel {
    private PublishGoodsListener listener;

    public interface PublishGoodsListener {
        void publishGoodsSuccess(int supportShareId);

        void publishGoodsFailure(String title, String tips);
    }

    public PublishGoodsModel(PublishGoodsListener listener) {
        this.listener = listener;
    }

    public void publishGoods(GoodsDataDeliver goods, final PublishGoodsListener callback) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        // An id of 0 or below means a new item, so no goods_id key goes out.
        if (goods.getId() > 0) {
            params.put("goods_id", String.valueOf(goods.getId()));
        }
        // Every field goes through put, so a null or empty value leaves its key out instead of
        // sending a blank; e.g. an empty orig_price sends no orig_price key at all.
        put(params, "title", goods.getTitle());
        put(params, "desc", goods.getDesc());
        put(params, "cover_img", goods.getCover_img());
        put(params, "img_ids", goods.getImg_ids());
        put(params, "sale_price", goods.getSale_price());
        put(params, "orig_price", goods.getOrig_price());
        put(params, "transport_fee", goods.getTransport_fee());
        put(params, "stock", goods.getStock());
        put(params, "lable_type", goods.getLable_type());
        put(params, "college_id", goods.getCollege_id());
        put(params, "college_name", goods.getCollege_name());
        put(params, "professional", goods.getProfessional());
        HttpUtil.post(ApiUrls.PUBLISH_GOODS, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                // Only code 1 is success, and the reply's data, the goods id, is handed on as the
                // id to share.
                if (response != null && response.getCode() == 1) {
                    callback.publishGoodsSuccess(response.getData());
                } else {
                    // The title is always null here. The tip is the server's message, or a generic
                    // failure text when the reply is missing or its message is empty.
                    callback.publishGoodsFailure(null, response == null || StringUtils.isEmpty(response.getMessage())
                            ? "发布商品失败" : response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors get a fixed tip that points the user at the network.
                callback.publishGoodsFailure(null, "发布商品失败，请检查网络");
            }
        });
    }

    /**
     * Empty is judged by StringUtils.isEmpty, so optional fields the user left blank are not sent.
     */
    private static void put(HttpParamsMap params, String key, String value) {
        if (!StringUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
