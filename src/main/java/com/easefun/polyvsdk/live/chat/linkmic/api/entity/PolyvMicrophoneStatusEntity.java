/*
 * Parses a microphone status message from JSON text into its type and status strings, each an
 * empty string when absent. Malformed text raises JSONException.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 麦克风状态信息
 */
public class PolyvMicrophoneStatusEntity {
    public final String type;
    public final String status;


    public PolyvMicrophoneStatusEntity(String type, String status) {
        this.type = type;
        this.status = status;
    }

    public static PolyvMicrophoneStatusEntity jsonToObject(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String type = jsonObject.optString("type");
        String status = jsonObject.optString("status");
        // No value check is made, so type and status carry whatever the message held.
        return new PolyvMicrophoneStatusEntity(type, status);
    }


    @Override
    public String toString() {
        return "PolyvMicrophoneStatusEntity{" +
                "type='" + type + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
