/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): a slide event of a live session.
 */
package com.easefun.polyvsdk.live.chat.ppt.api.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One slide event's JSON as the chat server sent it.
 */
public class PolyvLivePPTContentEntity {

    public final JSONObject json;

    public PolyvLivePPTContentEntity(JSONObject json) {
        this.json = json;
    }

    /**
     * @param json a JSON array of slide events
     */
    public static List<PolyvLivePPTContentEntity> jsonToObject(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<PolyvLivePPTContentEntity> contents = new ArrayList<PolyvLivePPTContentEntity>();
        for (int i = 0; i < array.length(); i++) {
            contents.add(new PolyvLivePPTContentEntity(array.getJSONObject(i)));
        }
        return contents;
    }
}
