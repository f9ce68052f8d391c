/*
 * Both requests post a message id and the user id, then show toasts with the held context
 * themselves. Only a successful like reaches a listener. Accepting an answer is announced by an
 * event on the default EventBus instead.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.event.QuestionDetailBestAnswerEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

/**
 * Likes of an answer or comment, and accepting an answer as the best one, for the signed-in user.
 */
public class UpVoteModel {
    /**
     * Used only to show toasts once replies arrive.
     */
    private final Context context;

    public UpVoteModel(Context context) {
        this.context = context;
    }

    /** Likes the answer or comment msgId, or takes the like back when it was given. */
    public void upVote(int msgId, final UpVoteListener listener) {
        HttpParamsMap map = new HttpParamsMap();
        map.put("msgId", String.valueOf(msgId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.PRAISE_ASK_MSG, map, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                // Only code 1 calls upVoteSuccess. Other codes show a retry toast, and the
                // listener hears nothing.
                if (response.getCode() == 1) {
                    listener.upVoteSuccess();
                } else {
                    ToastUtils.showFailToast(context, "请稍后再试");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showFailToast(context, "网络错误");
            }
        });
    }

    /** Accepts the answer commentId as the best one; the question's page then loads again. */
    public void acceptBestAnswer(int commentId) {
        // The accepted answer's id goes under the same msgId key that likes use.
        HttpParamsMap map = new HttpParamsMap();
        map.put("msgId", String.valueOf(commentId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.ACCEPT_ANSWER, map, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                if (response.getCode() == 1) {
                    ToastUtils.showSuccessToast(context, "已采纳");
                    // Subscribers to QuestionDetailBestAnswerEvent get the value 1. The toast
                    // comes first, then the event.
                    EventBus.getDefault().post(new QuestionDetailBestAnswerEvent(1));
                } else {
                    ToastUtils.showFailToast(context, "采纳失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showFailToast(context, "网络错误");
            }
        });
    }

    /**
     * Called only after a like or unlike is stored; failures are shown as toasts instead.
     */
    public interface UpVoteListener {
        void upVoteSuccess();
    }
}
