/*
 * Loads one page of messages for a goods item, twenty per page, from goodsMsgUrl by POST and
 * reports the result through GetGoodsMsgInterface. The page number is sent as given along with the
 * current user id.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class GoodsMsgItemModel {
    public  void getGoodsMsg(String goodsId,int page,final  GetGoodsMsgInterface listenr) {
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        params.put("goods_id", goodsId);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(20));

        HttpUtil.post(ApiUrls.goodsMsgUrl, params, new HttpUtil.ResponseCallback<TimelineUpdatingCommentBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listenr.getGoodsMsgFaild(null);
            }

            @Override
            public void onResponse(TimelineUpdatingCommentBean response) {
                // An empty list counts as failure just like a network error or a null body, and
                // every failure passes null. A caller paging past the last message therefore gets
                // getGoodsMsgFaild rather than an empty success. The response code is not checked
                // here, so any body with a non-empty list succeeds.
                if (response==null || response.getData()==null|| response.getData().getList()==null || response.getData().getList().size()<=0){
                    listenr.getGoodsMsgFaild(null);
                    return;
                }
                listenr.getGoodsMsgSucced(response);
            }
        });
    }

    public interface GetGoodsMsgInterface{
        void getGoodsMsgFaild(TimelineUpdatingCommentBean timelineCommentItemBean);
        void getGoodsMsgSucced(TimelineUpdatingCommentBean timelineCommentItemBean);
    }
}
