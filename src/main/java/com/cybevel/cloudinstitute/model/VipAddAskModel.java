/*
 * Submits follow-up questions to the addAsk endpoint in two shapes and reports the outcome through
 * a listener passed in with each call. Both methods read the user and category ids from
 * BaseApplication and add an image only when it is non-empty. A response counts as success only
 * when it is non-null with code 1; anything else, including a network error, goes to the failure
 * callback.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AddAskBean;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverCommitVipAddAsk;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class VipAddAskModel {

    /**
     * VIP追问提交
     */
    public void commitVipAddAsk(DeliverCommitVipAddAsk data, final CommitVipAddAskListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        int type = data.getType();
        String content = data.getContent();
        String id = data.getId();
        String img = data.getImg();
        if (!StringUtils.isEmpty(img)) {
            params.put("img", img);
        }
        // The uid is left out when it is not positive, for example 0, and the request is then sent
        // without it.
        if (uid > 0) {
            params.put("uid", String.valueOf(uid));
        }
        params.put("content", content);
        params.put("categoryId", String.valueOf(categoryId));
        // Type 1 sends the id as testitemsId and type 2 sends it as questionId; any other type
        // sends no id at all.
        if (type == 1) {
            params.put("testitemsId", id);
        } else if (type == 2) {
            params.put("questionId", id);
        }
        HttpUtil.post(ApiUrls.addAsk, params, new HttpUtil.ResponseCallback<AddAskBean>() {
            @Override
            public void onResponse(AddAskBean addAsk) {
                // A reply that parses but has any code other than 1 counts as a failure, and the
                // listener then gets no result object.
                if (addAsk != null && addAsk.getCode() == 1) {
                    listener.commitVipAddAskSuccess(addAsk);
                } else {
                    listener.commitVipAddAskFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.commitVipAddAskFailure();
            }
        });

    }

    public interface CommitVipAddAskListener {
        void commitVipAddAskSuccess(AddAskBean result);

        void commitVipAddAskFailure();
    }

    /**
     * Unlike commitVipAddAsk, this always sends uid, sends the type itself, fixes testitemsId to
     * "0" and never uses the data's id. The response is parsed as Base rather than AddAskBean.
     */
    public void commitAddQuestinVip(DeliverCommitVipAddAsk data, final CommitAddQuestionVipListener listener) {
        int categoryId = BaseApplication.getInstance().getCategoryId();
        int uid = BaseApplication.getInstance().getUserId();
        String content = data.getContent();
        String img = data.getImg();
        int type = data.getType();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("content", content);
        params.put("type", String.valueOf(type));
        params.put("testitemsId", "0");
        if (!StringUtils.isEmpty(img)) {
            params.put("img", img);
        }
        HttpUtil.post(ApiUrls.addAsk, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base addAsk) {
                if (addAsk != null && addAsk.getCode() == 1) {
                    listener.commitAddQuestionVipSuccess(addAsk);
                } else {
                    listener.commitAddQuestionVipFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.commitAddQuestionVipFailure();
            }
        });
    }

    public interface CommitAddQuestionVipListener {
        void commitAddQuestionVipSuccess(Base result);

        void commitAddQuestionVipFailure();
    }
}
