/*
 * Sends the current user's goods and order actions to the server. Deleting, taking off sale,
 * putting on sale and refreshing a goods item are keyed by goods_id; confirming receipt, loading
 * shipping details and shipping an order are keyed by order_id. Each method posts to its own
 * ApiUrls endpoint, adds uid from BaseApplication and reports through its own listener interface.
 * Each one treats a network error, a null body or a code other than 1 as failure. Only
 * loadSendGoodsMessage hands the parsed body to its listener on success.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.SendGoodsInfo;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class GoodsOperationModel {

    /**
     * Deletes one goods item; the listener learns only success or failure, never a server message.
     */
    public void deleteGoods(int goodsId, final DeleteGoodsListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("goods_id", String.valueOf(goodsId));
        HttpUtil.post(ApiUrls.deleteGoodsUrl, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.deleteGoodsFailure();
            }

            @Override
            public void onResponse(Base data) {
                if (data == null || 1 != data.getCode()){
                    listener.deleteGoodsFailure();
                }else {
                    listener.deleteGoodsSuccess();
                }
            }
        });
    }

    /**
     * Takes a goods item off sale through undercarriageUrl. It is built the same way as
     * deleteGoods, and only the endpoint and listener differ.
     */
    public void undercarriage(int goodsId, final UnderCarriageListener listener){
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("goods_id", String.valueOf(goodsId));
        HttpUtil.post(ApiUrls.undercarriageUrl, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.underCarriageFailure();
            }

            @Override
            public void onResponse(Base data) {
                if (data == null || 1 != data.getCode()){
                    listener.underCarriageFailure();
                }else {
                    listener.underCarriageSuccess();
                }
            }
        });
    }

    /**
     * Confirms an order. A null or empty orderId is left out of the request rather than sent
     * empty, so the server then gets only uid, and its reply alone decides which listener method
     * runs.
     */
    public void confirmGoods(String orderId, final ConfirmGoodsListener listener){
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        if(!StringUtils.isEmpty(orderId))params.put("order_id",orderId);
        HttpUtil.post(ApiUrls.confirmGoodsUrl,params,new HttpUtil.ResponseCallback<Base>(){
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.confirmGoodsFailure();
            }

            @Override
            public void onResponse(Base data) {
                if(data != null && 1 == data.getCode()){
                    listener.confirmGoodsSuccess();
                }else {
                    listener.confirmGoodsFailure();
                }
            }
        });
    }

    /**
     * Puts a goods item on sale through groundingGoodsUrl, with the same parameters and result
     * handling as undercarriage.
     */
    public void groundingGoods(int goodsId, final GroundingGoodsListener listener){
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("goods_id",String.valueOf(goodsId));
        HttpUtil.post(ApiUrls.groundingGoodsUrl, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.groundingGoodsFailure();
            }

            @Override
            public void onResponse(Base data) {
                if(data != null && 1 == data.getCode()){
                    listener.groundingGoodsSuccess();
                }else {
                    listener.groundingGoodsFailure();
                }
            }
        });
    }

    /**
     * Refreshes a goods item; only uid and goods_id are sent.
     */
    public void reFreshGoods(int goodsId, final ReFreshGoodsListener listener){
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("goods_id",String.valueOf(goodsId));
        HttpUtil.post(ApiUrls.refreshGoodsUrl, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.reFreshGoodsFailure();
            }

            @Override
            public void onResponse(Base data) {
                if(data != null && 1 == data.getCode()){
                    listener.reFreshGoodsSuccess();
                }else {
                    listener.reFreshGoodsFailure();
                }
            }
        });
    }

    /**
     * Loads the shipping information for an order. Success hands the parsed SendGoodsInfo to the
     * listener; failure passes nothing, so a caller has no server message to show.
     */
    public void loadSendGoodsMessage(String orderId, final SendGoodsInfoListener listener){
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        if(!StringUtils.isEmpty(orderId)) params.put("order_id",orderId);
        HttpUtil.post(ApiUrls.sendGoodsInfoUrl,params,new HttpUtil.ResponseCallback<SendGoodsInfo>(){
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.sendGoodsInfoFailure();
            }

            @Override
            public void onResponse(SendGoodsInfo data) {
                if(data != null && data.getCode() == 1){
                    listener.sendGoodsInfoSuccess(data);
                }else {
                    listener.sendGoodsInfoFailure();
                }
            }
        });
    }

    /**
     * Marks an order as shipped with a tracking number sent as logist_no and a carrier name sent
     * as logist_name. Each of the three strings is added only when non-empty. Leaving the carrier
     * blank therefore sends no logist_name key at all rather than an empty value, and only the
     * server's response code reports whether that was accepted.
     */
    public void sendGoods(String orderId, String expressNumber, String expressCompany, final SendGoodsListener listener){
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        if(!StringUtils.isEmpty(orderId))params.put("order_id",orderId);
        if(!StringUtils.isEmpty(expressNumber))params.put("logist_no",expressNumber);
        if(!StringUtils.isEmpty(expressCompany))params.put("logist_name",expressCompany);
        HttpUtil.post(ApiUrls.sendGoodsUrl, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.sendGoodsFailure();
            }

            @Override
            public void onResponse(Base data) {
                if(data != null && 1 == data.getCode()){
                    listener.sendGoodsSuccess();
                }else {
                    listener.sendGoodsFailure();
                }
            }
        });
    }

    /**
     * Each listener interface pairs a success and a failure callback for one action, and each
     * response or error received calls exactly one of the two.
     */
    public interface DeleteGoodsListener{
        void deleteGoodsSuccess();
        void deleteGoodsFailure();
    }

    public interface UnderCarriageListener{
        void underCarriageSuccess();
        void underCarriageFailure();
    }

    public interface ConfirmGoodsListener{
        void confirmGoodsSuccess();
        void confirmGoodsFailure();
    }

    public interface GroundingGoodsListener{
        void groundingGoodsSuccess();
        void groundingGoodsFailure();
    }

    public interface ReFreshGoodsListener{
        void reFreshGoodsSuccess();
        void reFreshGoodsFailure();
    }

    public interface SendGoodsInfoListener{
        void sendGoodsInfoSuccess(SendGoodsInfo data);
        void sendGoodsInfoFailure();
    }

    public interface SendGoodsListener{
        void sendGoodsSuccess();
        void sendGoodsFailure();
    }

}
