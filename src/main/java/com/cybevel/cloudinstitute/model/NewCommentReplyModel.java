/*
 * Posts a reply for the current user and reports the result both to a CommentReplyListener and as
 * toasts shown with the application context. After a success it also posts
 * ReplyCommentSuccessEvent on the default EventBus.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

public class NewCommentReplyModel {
    public interface CommentReplyListener {
        void replySuccess();
        void replyFailure();
    }

    /**
     * 回复评论
     * @param type 为1时才提交 askId 和 followId
     */
    public static void replyComment(int type, int questionId, int topicId, String content, final CommentReplyListener listener) {
        final BaseApplication baseApplication = BaseApplication.getInstance();
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        // Empty content is left out rather than sent as an empty string.
        if (!StringUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // For any type other than 1, neither id is sent, whatever its value. With type 1 each id
        // is sent only when positive; for example, questionId 12 and topicId 0 send askId 12
        // alone.
        if (type == 1) {
            if (questionId > 0) {
                params.put("askId", String.valueOf(questionId));
            }
            if (topicId > 0) {
                params.put("followId", String.valueOf(topicId));
            }
        }

        HttpUtil.request(ApiUrls.BASE_URL + ApiUrls.REPLY_COMMENT, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.replyFailure();
                ToastUtils.showCustomToast(baseApplication, "网络出错！");
            }

            @Override
            public void onResponse(Base base) {
                // A null body, or a code other than 1, reaches the listener the same way as a
                // network failure, only with a different toast text.
                if (base == null || base.getCode() != 1) {
                    listener.replyFailure();
                    ToastUtils.showCustomToast(baseApplication, "请求出错！");
                    return;
                }
                // The listener runs before the success toast and the event.
                listener.replySuccess();
                ToastUtils.showCustomToast(baseApplication, "发布成功！");
                // 通知发布新评论事件
                EventBus.getDefault().post(new ReplyCommentSuccessEvent());
            }
        });
    }
}
