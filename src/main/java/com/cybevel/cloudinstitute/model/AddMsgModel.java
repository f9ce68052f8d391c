/*
 * Posts a message under a question, built from a DeliverAddMsg with the current user id as "uid".
 * The outcome goes to AddMsgListener and to a toast; on success a ReplyCommentSuccessEvent is also
 * posted on the default EventBus. Optional reply-target fields are sent only when they are set.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverAddMsg;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

public class AddMsgModel {
    public static void addMsg(DeliverAddMsg addMsg, final AddMsgListener listener) {
        final BaseApplication context = BaseApplication.getInstance();
        HttpParamsMap params = new HttpParamsMap();
        final int userId = BaseApplication.getInstance().getUserId();
        int questionId = addMsg.getQuestionId();
        String content = addMsg.getContent();
        int followId = addMsg.getFollowId();
        int to_user_id = addMsg.getTo_user_id();
        String to_user_name = addMsg.getTo_user_name();
        String first_id = addMsg.getFirst_id();
        params.put("question_id", String.valueOf(questionId));
        params.put("uid", String.valueOf(userId));
        params.put("content", content);
        // A zero id or an empty string means "not set" and is left out of the request, so a
        // top-level message carries only question_id, uid and content.
        if (followId != 0) {
            params.put("followId", String.valueOf(followId));
        }
        if (to_user_id != 0) {
            params.put("to_user_id", String.valueOf(to_user_id));
        }
        if (!StringUtils.isEmpty(to_user_name)) {
            params.put("to_user_name", to_user_name);
        }
        if (!StringUtils.isEmpty(first_id)) {
            params.put("first_id", first_id);
        }
        HttpUtil.post(ApiUrls.ADD_MSG_URL, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.addMsgFailure();
                ToastUtils.showCustomToast(context, "网络出错！");
            }

            @Override
            public void onResponse(Base response) {
                // Success requires code 1. The listener runs first, then the event is posted so
                // other subscribers can refresh, then the toast is shown.
                if (response != null && response.getCode() == 1) {
                    if (response.getCode() == 1) {
                        listener.addMsgSuccess(response);
                        EventBus.getDefault().post(new ReplyCommentSuccessEvent());
                        ToastUtils.showCustomToast(context, "发布成功！");
                        return;
                    }
                }
                // A null body or a code other than 1 counts as failure, with a different toast
                // from the network-error case.
                listener.addMsgFailure();
                ToastUtils.showCustomToast(context, "请求出错！");
            }
        });
    }

    public interface AddMsgListener {
        void addMsgSuccess(Base response);

        void addMsgFailure();
    }
}
