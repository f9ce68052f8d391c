/*
 * Parses a link-mic join request from JSON text into the outer room id and a user record with
 * nick, avatar URL, the user's own room id, status, uid, user id and user type. Every field is
 * read with optString, so a missing key yields an empty string rather than an error. Only
 * malformed JSON raises JSONException, from the JSONObject constructor.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户加入请求信息
 */
public class PolyvJoinRequestEntity {
    public final String roomId;
    public final User user;

    public PolyvJoinRequestEntity(String roomId, User user) {
        this.roomId = roomId;
        this.user = user;
    }

    public static PolyvJoinRequestEntity jsonToObject(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String roomId = jsonObject.optString("roomId");
        // userJson is null when the message has no "user" object, and the next call then throws
        // NullPointerException, so the message must include it.
        JSONObject userJson = jsonObject.optJSONObject("user");
        String nick = userJson.optString("nick");
        String pic = userJson.optString("pic");
        // Protocol-relative paths gain "http:" and root-relative paths gain the static host,
        // checked in that order because "//" also starts with "/".
        if (pic.startsWith("//")) pic = "http:" + pic;
        else if (pic.startsWith("/")) pic = "http://livestatic.videocc.net" + pic;
        // The user's own roomId is read from the nested object and kept apart from the outer
        // roomId. Nothing here checks that the two match.
        String roomId2 = userJson.optString("roomId");
        String status = userJson.optString("status");
        String uid = userJson.optString("uid");
        String userId = userJson.optString("userId");
        String userType = userJson.optString("userType");
        return new PolyvJoinRequestEntity(roomId, new User(nick, pic, roomId2, status, uid, userId, userType));
    }

    public static class User {
        public final String nick;
        public final String pic;
        public final String roomId;
        public final String status;
        public final String uid;
        public final String userId;
        public final String userType;

        public User(String nick, String pic, String roomId, String status, String uid, String userId, String userType) {
            this.nick = nick;
            this.pic = pic;
            this.roomId = roomId;
            this.status = status;
            this.uid = uid;
            this.userId = userId;
            this.userType = userType;
        }

        @Override
        public String toString() {
            return "User{" +
                    "nick='" + nick + '\'' +
                    ", pic='" + pic + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", status='" + status + '\'' +
                    ", uid='" + uid + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userType='" + userType + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PolyvJoinRequestEntity{" +
                "roomId='" + roomId + '\'' +
                ", user=" + user +
                '}';
    }
}
