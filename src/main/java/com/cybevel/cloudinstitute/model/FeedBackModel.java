/*
 * Sends a user feedback report to the server, combining the fields of a DeliverFeedBack with the
 * signed-in user's id, the current category id and device details, and reports the outcome through
 * SendFeedBackListener.
 */
package com.cybevel.cloudinstitute.model;

import android.os.Build;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverFeedBack;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * 意见反馈Model
 */
public class FeedBackModel {

    public void sendFeedBack(DeliverFeedBack data, final SendFeedBackListener listener) {
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        String content = data.getContent();
        int questionId = data.getQuesionId();   //问题id
        int errorType = data.getErrorType();    //意见类型
        int testItemId = data.getTestitemsId();    //测试题id
        String img = data.getImg();             //图片链接

        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        params.put("content", content);
        params.put("category_id", String.valueOf(categoryId));
        // Zero ids and an empty image link are left out of the request rather than sent, so a
        // feedback with questionId 0 and testItemId 12 posts testitems_id but no question_id.
        if (questionId != 0) {
            params.put("question_id", String.valueOf(questionId));
        }
        if (testItemId != 0) {
            params.put("testitems_id", String.valueOf(testItemId));
        }
        if (!StringUtils.isEmpty(img)) {
            params.put("img", img);
        }
        params.put("type", String.valueOf(errorType));
        // Android's release string and model name describe the sending device.
        params.put("sysVersion", Build.VERSION.RELEASE);//系统版本号
        params.put("appVersion", "1.4.1");//app版本号
        params.put("deviceType", Build.MODEL); //设备类型
        HttpUtil.post(ApiUrls.SEND_FEEDBACK, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base result) {
                // Unlike a bare non-null check, success here also requires the server code to
                // equal 1; any other code, a null body or a Volley error all go to
                // sendFeedBackFailure.
                if (result != null && result.getCode() == 1) {
                    listener.sendFeedBackSuccess(result);
                } else {
                    listener.sendFeedBackFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.sendFeedBackFailure();
            }
        });
    }

    public interface SendFeedBackListener {
        void sendFeedBackSuccess(Base base);
        void sendFeedBackFailure();
    }
}
