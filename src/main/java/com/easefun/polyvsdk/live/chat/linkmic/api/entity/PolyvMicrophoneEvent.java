/*
 * Models a link-mic control event parsed from JSON: event name, room, open or close status,
 * teacher id, user id, and audio or video type. The helper predicates classify it. An event counts
 * as a teacher event when teacherId is non-empty and as a stop event otherwise, and the status
 * checks compare against the open and close constants.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连麦事件
 */
public class PolyvMicrophoneEvent {

    public static final String STATUS_OPEN = "open";
    public static final String STATUS_CLOSE = "close";

    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";

    public final String EVENT;
    public final String roomId;
    public final String status;
    public final String teacherId;
    public final String userId;
    public final String type;

    public PolyvMicrophoneEvent(String EVENT, String roomId, String status, String teacherId, String userId, String type) {
        this.EVENT = EVENT;
        this.roomId = roomId;
        this.status = status;
        this.teacherId = teacherId;
        this.userId = userId;
        this.type = type;
    }

    public static PolyvMicrophoneEvent jsonToObject(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Every key is read with optString, so absent keys become empty strings, and an event
        // without teacherId therefore reads as a stop event.
        String EVENT = jsonObject.optString("EVENT");
        String roomId = jsonObject.optString("roomId");
        String status = jsonObject.optString("status");
        String teacherId = jsonObject.optString("teacherId");
        String userId = jsonObject.optString("userId");
        String type = jsonObject.optString("type");
        return new PolyvMicrophoneEvent(EVENT, roomId, status, teacherId, userId, type);
    }

    @Override
    public String toString() {
        return "PolyvMicrophoneEvent{" +
                "EVENT='" + EVENT + '\'' +
                ", roomId='" + roomId + '\'' +
                ", status='" + status + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * 是否为带有teacherId的连麦事件
     */
    public boolean isTeacherEvent() {
        // TextUtils.isEmpty treats null and "" alike, so either one makes this false.
        return !TextUtils.isEmpty(teacherId);
    }

    /**
     * 不带teacherId的连麦事件视为停止连麦事件
     */
    public boolean isStopLinkMicEvent() {
        return !isTeacherEvent();
    }

    public boolean isOpenStatus() {
        // Calling equals on the constant returns false instead of throwing when status is null. A
        // status other than "open" or "close" makes both this check and isCloseStatus false.
        return STATUS_OPEN.equals(status);
    }

    public boolean isCloseStatus() {
        return STATUS_CLOSE.equals(status);
    }

}
