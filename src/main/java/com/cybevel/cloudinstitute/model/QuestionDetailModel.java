/*
 * Each method builds a parameter map, posts it through HttpUtil and forwards the outcome to its
 * own listener interface. A parsed reply goes to the success method whatever its code, and a
 * transport error goes to the failure method. The user id is read from the application on every
 * call, so each request acts for whoever is signed in at that moment.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AskDetailData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverQuestionDetail;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Requests of the question detail screen: a page of the question's answers, replying to an
 * answer, and deleting an answer or the question, for the signed-in user.
 */
public class QuestionDetailModel {

    /**
     * One page of answers; beginTime, from the previous page, is sent once known so that later
     * pages continue the same listing.
     */
    public void loadData(final DeliverQuestionDetail params, final LoadDataListener listener) {
        // The page number comes from the deliver object, so the caller must advance it between
        // calls.
        HttpParamsMap map = new HttpParamsMap();
        map.put("page", String.valueOf(params.getPage()));
        // Answers are always requested 20 at a time.
        map.put("pageSize", String.valueOf(20));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        map.put("askId", String.valueOf(params.getAskId()));
        // Until the caller has stored a beginTime, the key is left out of the request.
        if (params.getBeginTime() != null) {
            map.put("beginTime", params.getBeginTime());
        }
        HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.ASK_DETAIL, map, new HttpUtil.ResponseCallback<AskDetailData>() {
            @Override
            public void onResponse(AskDetailData response) {
                // The deliver's refresh flag comes back as isClear, so the listener knows whether
                // to replace its list or append this page. Neither null nor the reply's code is
                // checked here.
                listener.loadSuccess(response, params.isFlag_refresh());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadFailure();
            }
        });
    }

    /** Replies to the answer followId of the question askId. */
    public void replyAnswer(int askId, int followId, String content, final ReplyAnswerListener listener) {
        // followId names the answer being replied to. The content goes out as given, with no
        // trimming or empty check here.
        HttpParamsMap map = new HttpParamsMap();
        map.put("askId", String.valueOf(askId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("content", content);
        map.put("followId", String.valueOf(followId));
        HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.REPLY_ASK_MSG, map, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                // The Base reply is handed on unread, so the listener decides from its code
                // whether the reply was stored.
                listener.replySuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.replyFailure();
            }
        });
    }

    /**
     * Deletes the answer or reply msgId for the signed-in user. As with the other requests, any
     * parsed reply reaches the success method, whatever its code.
     */
    public void deleteComment(int msgId, final DeleteCommentListener listener) {
        HttpParamsMap map = new HttpParamsMap();
        map.put("msgId", String.valueOf(msgId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.post(ApiUrls.DELETE_ASK_MSG, map, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                listener.loadDeleteCommentSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadDeleteCommentFailure();
            }
        });
    }

    public void deleteQuestion(int askId, final DeleteQuestionListener listener) {
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("askId", String.valueOf(askId));
        // Removes the whole question askId, and the listener gets the raw reply to check.
        HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.DELETE_ASK, map, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                listener.loadDeleteQuestionSuccess(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadDeleteQuestionFailure();
            }
        });
    }

    /**
     * Callbacks of loadData; isClear carries the request's refresh flag.
     */
    public interface LoadDataListener {
        void loadSuccess(AskDetailData data, boolean isClear);

        void loadFailure();
    }

    public interface ReplyAnswerListener {
        void replySuccess(Base base);

        void replyFailure();
    }

    public interface DeleteCommentListener {
        void loadDeleteCommentSuccess(Base base);

        void loadDeleteCommentFailure();
    }

    public interface DeleteQuestionListener {
        void loadDeleteQuestionSuccess(Base base);

        void loadDeleteQuestionFailure();
    }
}
