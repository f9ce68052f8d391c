/*
 * Sends like and unlike requests, choosing the endpoint from a numeric type code, and reports the
 * server result through a listener, EventBus events and a toast. praiseComment handles comment
 * likes: it sends uid and msg_id and calls NewCommentPraiseListener. praiseCommentBottom reads a
 * DeliverNewPraise and sends uid plus a notice or essential id. It then posts NewPraiseBottomEvent
 * and, when an essential item is attached, adjusts that item's praise count before posting
 * EssentialItemUpdateEvent. Both methods take the user id from the BaseApplication singleton, and
 * results arrive later in the HttpUtil callbacks.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.DeliverNewPraise;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.EssentialItemUpdateEvent;
import com.cybevel.cloudinstitute.event.NewCommentPraiseEvent;
import com.cybevel.cloudinstitute.event.NewPraiseBottomEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

public class NewPraiseCommentModel {
    /**
     * Codes compared against the type argument of both methods; the values 6 and 7 are compared as
     * literals in the branches below rather than through named constants.
     */
    private static final int COMMENT_DYNAMIC_TYPE = 1;
    private static final int COMMENT_NOTE_TYPE = 2;//笔记评论点赞
    private static final int COMMENT_TALK_TYPE = 3;//说说评论点赞
    private static final int COMMENT_NOTICE_TYPE = 4;//公告评论点赞
    private static final int COMMENT_TEST_PAPER_TYPE = 5;

    /**
     * likeOrCancel true picks the like endpoint and false the cancel endpoint for the given type;
     * for example, type 2 with false resolves to NOTE_COMMENT_PRAISE_CANCEL. listener must be
     * non-null because every outcome calls it.
     */
    public static void praiseComment(final int type, final int praiseId, final boolean likeOrCancel, final NewCommentPraiseListener listener) {
        final BaseApplication application = BaseApplication.getInstance();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        // Default used when type matches no branch (for example 0 or 8), so such a call always
        // hits the dynamic like endpoint whatever likeOrCancel is.
        String url = ApiUrls.DYNAMIC_COMMENT_PRAISE;
        params.put("msg_id", String.valueOf(praiseId));

        if (type == COMMENT_DYNAMIC_TYPE) {
            url = likeOrCancel ? ApiUrls.DYNAMIC_COMMENT_PRAISE : ApiUrls.DYNAMIC_COMMENT_PRAISE_CANCEL;
        } else if (type == COMMENT_NOTE_TYPE) {
            url = likeOrCancel ? ApiUrls.NOTE_COMMENT_PRAISE : ApiUrls.NOTE_COMMENT_PRAISE_CANCEL;
        } else if (type == COMMENT_TALK_TYPE) {
            url = likeOrCancel ? ApiUrls.TALK_COMMENT_PRAISE : ApiUrls.TALK_COMMENT_PRAISE_CANCEL;
        } else if (type == COMMENT_NOTICE_TYPE) {
            url = likeOrCancel ? ApiUrls.NOTICE_COMMENT_PRAISE : ApiUrls.NOTICE_COMMENT_PRAISE_CANCEL;
        } else if (type == COMMENT_TEST_PAPER_TYPE || type == 6) {
            url = likeOrCancel ? ApiUrls.TEST_PAPER_COMMENT_PRAISE : ApiUrls.TEST_PAPER_COMMENT_PRAISE_CANCEL;
        } else if (type == 7) {
            url = ApiUrls.ESSENTIAL_COMMENT_PRAISE;
        }

        HttpUtil.request(url, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                String showTitle;
                if (baseCodeMsg != null) {
                    // Only code 1 counts as success. The listener gets the response before
                    // NewCommentPraiseEvent is posted with the flag and praiseId for other
                    // subscribers.
                    if (baseCodeMsg.getCode() == 1) {
                        listener.praiseSuccess(baseCodeMsg);
                        NewCommentPraiseEvent event = new NewCommentPraiseEvent(likeOrCancel, praiseId);
                        EventBus.getDefault().post(event);
                        showTitle = likeOrCancel ? "点赞成功" : "已取消点赞";
                    } else {
                        listener.praiseFailure();
                        showTitle = "请稍后再试！";
                    }
                } else {
                    // A null body is reported like a transport error, with the same network-error
                    // toast as onErrorResponse.
                    listener.praiseFailure();
                    showTitle = "网络错误！";
                }
                // The application context is used for the toast, so it does not depend on any
                // activity still being alive when the response arrives.
                ToastUtils.showCustomToast(application, showTitle);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.praiseFailure();
                ToastUtils.showCustomToast(application, "网络错误！");
            }
        });
    }

    //执行点赞
    public static void praiseCommentBottom(DeliverNewPraise deliverNewPraise) {
        // Unlike praiseComment, this method takes no listener; callers learn the outcome only from
        // the EventBus events and the toast.
        final BaseApplication application = BaseApplication.getInstance();
        HttpParamsMap map = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        final User user = deliverNewPraise.getUser();
        final int commentType = deliverNewPraise.getCommentType();
        final int praiseId = deliverNewPraise.getPraiseId();
        final boolean likeOrCancel = deliverNewPraise.isLikeOrCancel();
        // May be null; when present, it is the same object the caller holds and is mutated on
        // success.
        final EssentialListData.DataBean.ListBean essentialItem = deliverNewPraise.getEssentialListBean();
        map.put("uid", String.valueOf(uid));

        // Default for types other than 4 and 7. In that case no id parameter is added, so the
        // request carries only uid.
        String url = ApiUrls.NOTICE_PRAISE;
        if (commentType == COMMENT_NOTICE_TYPE) {//公告相关
            url = likeOrCancel ? ApiUrls.NOTICE_PRAISE : ApiUrls.NOTICE_PRAISE_CANCEL;
            // Notices send the id as announ_id, while type 7 sends it as essential_id; the key
            // changes with the type.
            map.put("announ_id", String.valueOf(praiseId));
        } else if (commentType == 7) {//精要
            map.put("essential_id", String.valueOf(praiseId));
            url = ApiUrls.ESSENTIAL_PRAISE;
        }

        HttpUtil.request(url, map, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                String showTitle;
                if (baseCodeMsg != null) {
                    if (1 == baseCodeMsg.getCode()) {
                        // The second argument encodes the action as 1 for like and 0 for cancel;
                        // the user from DeliverNewPraise travels with the event.
                        NewPraiseBottomEvent event = new NewPraiseBottomEvent(praiseId, likeOrCancel ? 1 : 0);
                        event.setUser(user);
                        EventBus.getDefault().post(event);
                        if (essentialItem != null) {
                            EssentialItemUpdateEvent event1 = new EssentialItemUpdateEvent();
                            int praise_count = essentialItem.getPraise_count();
                            // The count is derived locally instead of being read from the server;
                            // for example, 5 becomes 6 after a like and 4 after a cancel. Because
                            // the caller's object is changed in place, lists holding it see the
                            // new count before EssentialItemUpdateEvent is handled.
                            int count = likeOrCancel ? praise_count + 1 : praise_count - 1;
                            essentialItem.setPraise_count(count);
                            event1.setItem(essentialItem);
                            EventBus.getDefault().post(event1);
                        }
                        showTitle = likeOrCancel ? "点赞成功" : "取消点赞";
                    } else {
                        // A non-1 code gets a request-error toast and a null body gets a
                        // network-error toast; neither posts an event.
                        showTitle = "请求出错";
                    }
                } else {
                    showTitle = "网络出错";
                }
                ToastUtils.showCustomToast(application, showTitle);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(application, "网络出错");
            }
        });
    }

    /**
     * Callback for praiseComment; each response or error triggers exactly one of these two
     * methods.
     */
    public interface NewCommentPraiseListener {
        void praiseSuccess(BaseCodeMsg baseCodeMsg);

        void praiseFailure();
    }


}
