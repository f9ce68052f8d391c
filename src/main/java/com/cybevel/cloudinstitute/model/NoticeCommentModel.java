/*
 * Posts comments on notices and sends delete requests for notice comments. The static addComment
 * fills uid, a fixed vtype, the announcement id, content, msg_id and at_user_id from a
 * DeliverNoticeComment. It reports through OnCommentChangeListener with a toast, and on success it
 * also posts ReplyCommentSuccessEvent. deleteComment is an instance method that sends uid and the
 * comment id as msg_id to the delete endpoint.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.DeliverNoticeComment;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

/**
 * 公告评论相关
 */

public class NoticeCommentModel {

    private Context context;

    public NoticeCommentModel(Context context) {
        this.context = context;
    }

    /**
     * Every field is sent unconditionally, including msg_id and at_user_id when they are 0, unlike
     * NoteModel, which omits non-positive ids.
     */
    public static void addComment(DeliverNoticeComment notice, final OnCommentChangeListener listener){
        final BaseApplication application = BaseApplication.getInstance();
        int uid  = BaseApplication.getInstance().getUserId();
        HttpParamsMap map = new HttpParamsMap();
        int noticeId = notice.getAnnounceId();
        String content = notice.getContent();
        map.put("uid", String.valueOf(uid));
        // vtype is always sent as 1.
        map.put("vtype", String.valueOf(1));
        map.put("announ_id", String.valueOf(noticeId));
        map.put("content", content);
        map.put("msg_id", String.valueOf(notice.getMsgId()));
        map.put("at_user_id", String.valueOf(notice.getAtUserId()));

        HttpUtil.request(ApiUrls.NOTICE_COMMENT_ADD, map, new HttpUtil.ResponseCallback<BaseCodeMsg>() {

            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                if (baseCodeMsg != null) {
                    // Only code 1 is success. The listener runs first, then the toast, then
                    // ReplyCommentSuccessEvent.
                    if (baseCodeMsg.getCode() == 1) {
                        listener.addNoticeCommentSuccess(baseCodeMsg);
                        ToastUtils.showCustomToast(application, "发布成功！");
                        EventBus.getDefault().post(new ReplyCommentSuccessEvent());
                    } else {
                        listener.addNoticeCommentFailure();
                        ToastUtils.showCustomToast(application, "请求出错！");
                    }
                } else {
                    // A null body gets the network-error toast, the same as a transport failure,
                    // while a non-1 code gets the request-error toast.
                    listener.addNoticeCommentFailure();
                    ToastUtils.showCustomToast(application, "网络出错！");
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.addNoticeCommentFailure();
                ToastUtils.showCustomToast(application, "网络出错！");
            }
        });
    }

    /**
     * item_ID is sent as msg_id together with the current uid.
     */
    public void deleteComment(int item_ID, final OnCommentChangeListener listener) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", String.valueOf(uid));
        map.put("msg_id", String.valueOf(item_ID));
        HttpUtil.request(ApiUrls.NOTICE_COMMENT_DELETE, map, new HttpUtil.ResponseCallback<BaseCodeMsg>() {

            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * addComment calls exactly one of these methods per request.
     */
    public interface OnCommentChangeListener {
        void addNoticeCommentSuccess(BaseCodeMsg baseCodeMsg);

        void addNoticeCommentFailure();

    }
}
