/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): a page of a channel's recordings.
 */
package com.easefun.polyvsdk.live.chat.playback.api.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings list: {"data": {"contents": [ recording, ... ]}}.
 */
public class PolyvLiveRecordFilesEntity {

    public final Data data;

    public PolyvLiveRecordFilesEntity(Data data) {
        this.data = data;
    }

    public static PolyvLiveRecordFilesEntity jsonToObject(String json) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONObject("data").getJSONArray("contents");
        List<Content> contents = new ArrayList<Content>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject content = array.getJSONObject(i);
            contents.add(new Content(content.optString("url"), content.optString("title"),
                    content.optString("videoPoolId"), content.optString("myBr"),
                    content.optString("channelSessionId")));
        }
        return new PolyvLiveRecordFilesEntity(new Data(contents));
    }

    /**
     * The recordings of the page.
     */
    public static class Data {
        public final List<Content> contents;

        public Data(List<Content> contents) {
            this.contents = contents;
        }
    }

    /**
     * One recording: its address, title, video id, bit rate and live session.
     */
    public static class Content {
        public final String url;
        public final String title;
        public final String videoPoolId;
        /** Bit rate, as a number in text. */
        public final String myBr;
        public final String channelSessionId;

        public Content(String url, String title, String videoPoolId, String myBr, String channelSessionId) {
            this.url = url;
            this.title = title;
            this.videoPoolId = videoPoolId;
            this.myBr = myBr;
            this.channelSessionId = channelSessionId;
        }
    }
}
