/*
 * Sends user-created content to the server: public questions, notes and dynamics, plus a lookup of
 * topics related to a share. Each method builds an HttpParamsMap from the passed Deliver object
 * and the current user and category ids from BaseApplication. It sends the map with HttpUtil and
 * turns the reply into a success or failure call on the matching listener interface declared at
 * the bottom. Optional text fields are added only when StringUtils reports them non-empty, so the
 * server sees absent keys rather than empty values.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverDynamic;
import com.cybevel.cloudinstitute.data.DeliverExamPointAddAnswer;
import com.cybevel.cloudinstitute.data.DeliverPublishNote;
import com.cybevel.cloudinstitute.data.DynamicData;
import com.cybevel.cloudinstitute.data.ShareCorrelationData;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * <p/>
 * 动态相关的Model
 */
public class DynamicModel {

    private Context mContext;

    public DynamicModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 发表公开提问
     */
    public void addAsk(DeliverExamPointAddAnswer deliverExamPointAddAnswer, final AddQuestionAddAskListener listener) {

        // Posts to submitUrl, the endpoint sendDynamic also uses. This call sends type 0 and
        // testitemsId 0, while sendDynamic sends type 5 and ExamPointContentModel sends the item's
        // own id. The reward comes from getReward.
        HttpParamsMap params = new HttpParamsMap();

        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        String content = deliverExamPointAddAnswer.getContent();
        String img = deliverExamPointAddAnswer.getImg();
        int integration = deliverExamPointAddAnswer.getReward();

        params.put("uid", String.valueOf(uid));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("type", String.valueOf(0));
        params.put("testitemsId", String.valueOf(0));
        params.put("rewardGold", String.valueOf(integration));

        if (!StringUtils.isEmpty(content))
            params.put("content", content);

        if (!StringUtils.isEmpty(img))
            params.put("img", img);

        HttpUtil.request(ApiUrls.submitUrl, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.addQuestionAddAskFailure();
            }

            @Override
            public void onResponse(Base response) {
                // Success needs both a parsed body and code 1. A null body or any other code
                // reports failure, and the listener receives the body only on success.
                if (response != null && response.getCode() == 1) {
                    listener.addQuestionAddAskSuccess(response);
                } else {
                    listener.addQuestionAddAskFailure();
                }
            }
        });
    }

    /**
     * Fetches topics related to a shared item, identified by keyId and type within the current
     * category.
     */
    public void loadCorrelationTopic(int keyId, int type, final LoadShareCorrelationListener listener) {
        int categoryId = BaseApplication.getInstance().getCategoryId();

        HttpParamsMap params = new HttpParamsMap();
        params.put("categoryId", String.valueOf(categoryId));
        params.put("type", String.valueOf(type));
        params.put("keyId", String.valueOf(keyId));

        HttpUtil.request(ApiUrls.correlationTopicUrl, params, new HttpUtil.ResponseCallback<ShareCorrelationData>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadShareCorrelationFailure();
            }

            @Override
            public void onResponse(ShareCorrelationData response) {
                // Unlike the other calls here, the code is not checked: any non-null body is
                // passed on as success.
                if (response != null) {
                    listener.loadShareCorrelationSuccess(response);
                } else {
                    listener.loadShareCorrelationFailure();
                }
            }
        });
    }

    /**
     * Sends the note with the same keys as NoteModel's commit.
     */
    public void publishNote(DeliverPublishNote deliverPublishNote, final PublishNoteListener listener) {

        HttpParamsMap params = new HttpParamsMap();

        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();

        params.put("uid", String.valueOf(uid));
        params.put("categoryId", String.valueOf(categoryId));
        if (!StringUtils.isEmpty(deliverPublishNote.getContent())) {
            params.put("content", deliverPublishNote.getContent());
        }
        if (!StringUtils.isEmpty(deliverPublishNote.getImg())) {
            params.put("img_info", deliverPublishNote.getImg());
        }
        // show_status is always sent. question_id and testitems_id are added only when positive,
        // so 0 leaves the note attached to neither.
        params.put("show_status", String.valueOf(deliverPublishNote.getShowStatus()));
        if (deliverPublishNote.getQuestionId() > 0) {
            params.put("question_id", String.valueOf(deliverPublishNote.getQuestionId()));
        }
        if (deliverPublishNote.getTestItemsId() > 0) {
            params.put("testitems_id", String.valueOf(deliverPublishNote.getTestItemsId()));
        }

        HttpUtil.request(ApiUrls.publishNoteUrl, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.publishNoteFailure();
            }

            @Override
            public void onResponse(Base response) {
                if (response != null && 1 == response.getCode()) {
                    listener.publishNoteSuccess();
                } else {
                    listener.publishNoteFailure();
                }
            }
        });
    }

    /**
     * Convenience overload that passes an empty circle name.
     */
    public void sendDynamic(final DeliverDynamic deliverDynamic, final SendDynamicListener listener) {
        sendDynamic("", deliverDynamic, listener);
    }

    /**
     * Posts a dynamic as type 5 to submitUrl. shareId and shareType are always sent, even when 0.
     * Content, images, video, mentions, topics and the share title and summary are sent only when
     * non-empty, and topicIds goes out under the key topicList.
     */
    public void sendDynamic(String circleName, final DeliverDynamic deliverDynamic, final SendDynamicListener listener) {

        String imgInfo = deliverDynamic.getImg();
        String videoInfo = deliverDynamic.getVideoInfo();
        String at = deliverDynamic.getAt();
        String topicIds = deliverDynamic.getTopicIds();
        String content = deliverDynamic.getContent();
        int shareId = deliverDynamic.getShareId();
        int shareType = deliverDynamic.getShareType();

        // 知识卡片的标题和摘要
        String shareTitle = deliverDynamic.getShareTitle();
        String shareSummary = deliverDynamic.getShareSummary();

        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();

        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("type", String.valueOf(5));
        params.put("shareId", String.valueOf(shareId));
        params.put("shareType", String.valueOf(shareType));

        if (!StringUtils.isEmpty(content)) {
            params.put("content", content);
        }

        if (!StringUtils.isEmpty(imgInfo)) {
            params.put("img_info", imgInfo);
        }

        if (!StringUtils.isEmpty(videoInfo)) {
            params.put("video_info", videoInfo);
        }

        if (!StringUtils.isEmpty(at)) {
            params.put("at", deliverDynamic.getAt());
        }

        if (!StringUtils.isEmpty(topicIds)) {
            params.put("topicList", topicIds);
        }

        if (!StringUtils.isEmpty(shareTitle)) {
            params.put("shareTitle", shareTitle);
        }
        if (!StringUtils.isEmpty(shareSummary)) {
            params.put("shareSummary", shareSummary);
        }

        HttpUtil.request(ApiUrls.submitUrl, params, new HttpUtil.ResponseCallback<DynamicData>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.sendDynamicFailure();
            }

            @Override
            public void onResponse(DynamicData response) {
                // Code 1 with a body counts as success and hands the parsed DynamicData to the
                // listener.
                if (response != null && response.getCode() == 1) {
                    listener.sendDynamicSuccess(response);
                } else {
                    listener.sendDynamicFailure();
                }
            }
        });
    }

    /**
     * 发表提问的接口回调
     */
    public interface AddQuestionAddAskListener {
        void addQuestionAddAskSuccess(Base response);

        void addQuestionAddAskFailure();
    }

    /**
     * 加载分享相关话题的接口回调
     */
    public interface LoadShareCorrelationListener {
        void loadShareCorrelationSuccess(ShareCorrelationData response);

        void loadShareCorrelationFailure();
    }

    /**
     * 发布笔记的接口回调
     */
    public interface PublishNoteListener {
        void publishNoteSuccess();

        void publishNoteFailure();
    }

    /**
     * 发送动态的接口回调
     */
    public interface SendDynamicListener {
        /**
         * Called only when the reply had code 1, so response is non-null here.
         */
        void sendDynamicSuccess(DynamicData response);

        void sendDynamicFailure();
    }
}
