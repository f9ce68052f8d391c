/*
 * Loads exam point content and submits a question attached to an exam point, both through
 * HttpUtil. loadData hands the reply to the caller's callback unchanged, while commitAddAnswerAsk
 * checks the reply code and calls CommitAddAnswerAskListener.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AddAskBean;
import com.cybevel.cloudinstitute.data.DeliverExamPointAddAnswer;
import com.cybevel.cloudinstitute.data.ExamPointContentBean;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * <p/>
 * 考点内容的Model
 */
public class ExamPointContentModel {

    Context mContext;

    public ExamPointContentModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Sends testitemId under the key uid and categoryId as given, and leaves parsing to the
     * caller's callback.
     */
    public void loadData(String testitemId, String categoryId,
                         HttpUtil.ResponseCallback<ExamPointContentBean> responseCallback) {

        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", testitemId);
        params.put("categoryId", categoryId);

        HttpUtil.request(ApiUrls.examPointContentUrl, params, responseCallback);
    }

    /**
     * Posts to submitUrl like DynamicModel.addAsk, but without a type and with testitemsId taken
     * from the passed object's id. The local testitemsId holds the current user id and is sent as
     * uid only when positive. Content is always sent and img only when non-empty; success needs
     * code 1.
     */
    public void commitAddAnswerAsk(DeliverExamPointAddAnswer deliverExamPointAddAnswer, final CommitAddAnswerAskListener listener) {

        int categoryId = BaseApplication.getInstance().getCategoryId();
        int testitemsId = BaseApplication.getInstance().getUserId();

        String img = deliverExamPointAddAnswer.getImg();

        HttpParamsMap params = new HttpParamsMap();
        if (testitemsId > 0) {
            params.put("uid", String.valueOf(testitemsId));
        }
        params.put("content", deliverExamPointAddAnswer.getContent());
        params.put("categoryId", String.valueOf(categoryId));
        params.put("testitemsId", deliverExamPointAddAnswer.getId());
        params.put("rewardGold", String.valueOf(deliverExamPointAddAnswer.getReward()));

        if (!StringUtils.isEmpty(img)) {
            params.put("img", img);
        }

        HttpUtil.request(ApiUrls.submitUrl, params, new HttpUtil.ResponseCallback<AddAskBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.commitAddAnswerAskFailure();
            }

            @Override
            public void onResponse(AddAskBean response) {
                if (response != null && response.getCode() == 1) {
                    listener.commitAddAnswerAskSuccess(response);
                } else {
                    listener.commitAddAnswerAskFailure();
                }
            }
        });
    }


    public interface CommitAddAnswerAskListener {
        void commitAddAnswerAskSuccess(AddAskBean response);

        void commitAddAnswerAskFailure();
    }

}
