/*
 * buildParams puts the user, category, topic and paging choices into one map, and loadTopicDetail
 * posts that map through HttpUtil.request. buildParams is public and static, so other requests
 * about the same topic can reuse exactly the same parameters.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.TopicDetailData;
import com.cybevel.cloudinstitute.data.TopicDetailDeliver;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;

/**
 * Loads a topic: its name, picture and description, and a page of the posts that take part in
 * it.
 */
public class TopicModel {

    /** Hears the topic's detail; the answer's code tells a missing topic (20004). */
    public interface LoadTopicDetailListener {
        void loadTopicDetailSuccess(TopicDetailData detail);

        void loadTopicDetailFailure();
    }

    /** The request parameters of the topic's page of posts. */
    public static HashMap<String, String> buildParams(TopicDetailDeliver deliver) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        // The topic id is already a String and goes in unchanged; the other values are numbers
        // turned into text.
        params.put("topicId", deliver.getTopicId());
        params.put("page", String.valueOf(deliver.getPage()));
        // type and sort are sent as the deliver holds them, with no checking here.
        params.put("type", String.valueOf(deliver.getType()));
        params.put("sort", String.valueOf(deliver.getSort()));
        return params;
    }

    public static void loadTopicDetail(TopicDetailDeliver deliver, final LoadTopicDetailListener listener) {
        HttpUtil.request(ApiUrls.TOPIC_DETAIL, buildParams(deliver), new HttpUtil.ResponseCallback<TopicDetailData>() {
            @Override
            public void onResponse(TopicDetailData response) {
                // Any parsed reply counts as success, even one whose code marks a missing topic,
                // so the listener must read the code.
                if (response != null) {
                    listener.loadTopicDetailSuccess(response);
                } else {
                    listener.loadTopicDetailFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors and null parses both call loadTopicDetailFailure, so the
                // listener cannot tell them apart.
                listener.loadTopicDetailFailure();
            }
        });
    }
}
