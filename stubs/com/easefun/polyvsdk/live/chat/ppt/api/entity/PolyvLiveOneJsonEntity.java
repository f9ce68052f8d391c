/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the pictures of a slide document.
 */
package com.easefun.polyvsdk.live.chat.ppt.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A slide document's JSON as the document server sent it.
 */
public class PolyvLiveOneJsonEntity {

    public final JSONObject json;

    public PolyvLiveOneJsonEntity(JSONObject json) {
        this.json = json;
    }

    public static PolyvLiveOneJsonEntity jsonToObject(String json) throws JSONException {
        return new PolyvLiveOneJsonEntity(new JSONObject(json));
    }
}
