/*
 * Picks the delete endpoint from the type and sends the user and comment ids. On code 1 it informs
 * the listener, posts DeleteCommentSuccessEvent and shows a toast. Every outcome calls exactly one
 * listener method and shows one toast, so callers need not show their own.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

/**
 * Deletes the signed-in user's comment. The comment type picks the endpoint, as for likes in
 * NewPraiseCommentModel: 4 a notice's comment, 5 and 6 a paper's evaluation, any other a post's
 * or note's comment. The lists learn of it through DeleteCommentSuccessEvent.
 */
public class DeleteCommentModel {
    private static final int COMMENT_NOTICE_TYPE = 4;
    private static final int COMMENT_TEST_PAPER_TYPE = 5;

    public static void deleteComment(int type, final int commentId, final DeleteCommentListener listener) {
        // Toasts use the application context, so they can still show after the calling screen has
        // closed.
        final BaseApplication application = BaseApplication.getInstance();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(application.getUserId()));
        params.put("msg_id", String.valueOf(commentId));
        // Default endpoint for every type not matched below, including 0 and unknown values; for
        // example, type 6 goes to DELETE_EVALUATE_COMMENT, while type 3 stays here.
        String url = ApiUrls.DELETE_ASK_MSG;
        if (type == COMMENT_NOTICE_TYPE) {
            url = ApiUrls.NOTICE_COMMENT_DELETE;
        } else if (type == COMMENT_TEST_PAPER_TYPE || type == 6) {
            url = ApiUrls.DELETE_EVALUATE_COMMENT;
        }
        HttpUtil.request(url, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg response) {
                if (response != null && response.getCode() == 1) {
                    // The caller's listener runs before the event is posted, and both receive the
                    // same comment id.
                    listener.deleteCommentSuccess(commentId);
                    EventBus.getDefault().post(new DeleteCommentSuccessEvent(commentId));
                    ToastUtils.showCustomToast(application, "删除成功");
                } else {
                    listener.deleteCommentFailure();
                    ToastUtils.showCustomToast(application, "删除失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.deleteCommentFailure();
                ToastUtils.showCustomToast(application, "网络错误！");
            }
        });
    }

    public interface DeleteCommentListener {
        void deleteCommentSuccess(int commentId);

        void deleteCommentFailure();
    }
}
