/*
 * Loads, deletes and adds comments on a report list through HttpUtil, sending the current user's
 * id from BaseApplication with each request. Each call turns the server result into a listener
 * callback. loadData hands back the parsed page together with its refresh flag, and deleteComment
 * passes a failure message. The static addComment also shows toasts and posts a
 * ReplyCommentSuccessEvent on EventBus. A comment targets either a test paper or a group buying,
 * chosen by which id is set.
 */
package com.cybevel.cloudinstitute.model.ResultsModel;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.DeliverTestPaperComment;
import com.cybevel.cloudinstitute.data.EvaluateDetailBean;
import com.cybevel.cloudinstitute.data.EvaluteParameter;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

/**
 * 报告list操作model层
 */

public class EvaluateListModel {
    /**
     * Only the instance methods use this; addComment is static and uses the application instead.
     */
    private Context mContext;

    public EvaluateListModel(Context mContext) {
        this.mContext = mContext;
    }

    public void loadData(EvaluteParameter mEvaluteParameter, final LoadDataListener listener) {
        final boolean flagReFresh = mEvaluteParameter.isFlagRrefresh();
        int testpaperId = mEvaluteParameter.getTestpaperId();
        int groupBuyingId = mEvaluteParameter.getGroupBuyingId();
        int page = mEvaluteParameter.getPage();
        String beginTime = mEvaluteParameter.getBeginTime();
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("page", String.valueOf(page));
        // Each page is fixed at 20 items.
        paramsMap.put("pageSize", String.valueOf(20));
        paramsMap.put("uid", String.valueOf(uid));
        paramsMap.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        // A test paper id takes priority: testpaperId 0 with groupBuyingId 5 sends
        // group_buying_id=5, while testpaperId 3 sends only testpaper_id=3.
        if (testpaperId != 0) {
            paramsMap.put("testpaper_id", String.valueOf(testpaperId));
        } else {
            paramsMap.put("group_buying_id", String.valueOf(groupBuyingId));
        }
        // beginTime is sent along with page only on a non-refresh load.
        if (!flagReFresh) {
            paramsMap.put("beginTime", String.valueOf(beginTime));
        }
        HttpUtil.request(ApiUrls.EVALUATE_LIST, paramsMap, new HttpUtil.ResponseCallback<EvaluateDetailBean>() {
            @Override
            public void onResponse(EvaluateDetailBean evaluateDetailBean) {
                if (evaluateDetailBean != null) {
                    // The refresh flag is echoed back so the listener can tell a refresh from a
                    // further page.
                    listener.loadSuccess(evaluateDetailBean, flagReFresh);
                } else {
                    // A null body is treated the same as a network error.
                    listener.loadFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.loadFailure();
            }
        });
    }

    public void deleteComment(int msg_id, final DeleteCommentListener listener) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("uid", String.valueOf(uid));
        paramsMap.put("msg_id", String.valueOf(msg_id));
        HttpUtil.request(ApiUrls.DELETE_EVALUATE_COMMENT, paramsMap, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                if (baseCodeMsg != null) {
                    // Code 1 hands back the whole response; any other code gives the server
                    // message after StringUtils.formatText, or "删除失败" when that message is empty.
                    if (1 == baseCodeMsg.getCode()) {
                        listener.loadDeleteCommentSuccess(baseCodeMsg);
                    } else {
                        String msg = baseCodeMsg.getMsg();
                        if (!StringUtils.isEmpty(msg)) {
                            msg = StringUtils.formatText(msg);
                            listener.loadDeleteCommentFailure(msg);
                        } else {
                            listener.loadDeleteCommentFailure("删除失败");
                        }
                    }
                } else {
                    // A null body and a request error both give the fixed "删除失败" message.
                    listener.loadDeleteCommentFailure("删除失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.loadDeleteCommentFailure("删除失败");
            }
        });
    }

    /**
     * Static, so it runs without a model instance; toasts use the application context because
     * there is no Context field to use here.
     */
    public static void addComment(DeliverTestPaperComment testPaperComment, final AddCommentListener listener) {
        final BaseApplication application = BaseApplication.getInstance();
        int uid = application.getUserId();
        int testPaperId = testPaperComment.getTestPaperId();
        int groupingId = testPaperComment.getGroupingId();
        String content = testPaperComment.getContent();

        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("uid", String.valueOf(uid));
        // The checks here are > 0, unlike != 0 in loadData; when neither id is positive, the
        // request carries only uid and content.
        if (testPaperId > 0) {
            paramsMap.put("testpaper_id", String.valueOf(testPaperId));
        } else if (groupingId > 0) {
            paramsMap.put("group_buying_id", String.valueOf(groupingId));
        }
        paramsMap.put("content", String.valueOf(content));
        HttpUtil.request(ApiUrls.ADD_EVALUATE_COMMENT, paramsMap, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                if (baseCodeMsg != null) {
                    if (1 == baseCodeMsg.getCode()) {
                        // The listener runs before the toast and the event; the
                        // ReplyCommentSuccessEvent lets subscribers elsewhere react to the new
                        // comment.
                        listener.loadAddCommentSuccess();
                        ToastUtils.showCustomToast(application, "发布成功！");
                        EventBus.getDefault().post(new ReplyCommentSuccessEvent());
                    } else {
                        // A non-1 code shows "请求出错！", while a null body or a request error shows
                        // "网络出错！"; all three paths call loadAddCommentFailure.
                        listener.loadAddCommentFailure();
                        ToastUtils.showCustomToast(application, "请求出错！");
                    }
                } else {
                    listener.loadAddCommentFailure();
                    ToastUtils.showCustomToast(application, "网络出错！");
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.loadAddCommentFailure();
                ToastUtils.showCustomToast(application, "网络出错！");
            }
        });
    }

    /**
     * Callback for loadData; flagReFresh matches the isFlagRrefresh value of the parameters passed
     * in.
     */
    public interface LoadDataListener {
        void loadSuccess(EvaluateDetailBean detailBean, boolean flagReFresh);

        void loadFailure();
    }

    /**
     * The failure method receives a message: the server's formatted text, or the fixed fallback.
     */
    public interface DeleteCommentListener {
        void loadDeleteCommentSuccess(BaseCodeMsg baseCodeMsg);

        void loadDeleteCommentFailure(String msg);
    }

    public interface AddCommentListener {
        void loadAddCommentSuccess();

        void loadAddCommentFailure();
    }
}
