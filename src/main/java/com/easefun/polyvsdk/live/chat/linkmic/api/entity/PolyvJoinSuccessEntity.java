/*
 * Parses a link-mic join success notice from JSON text into the room id, a value string and a user
 * record with nick, avatar URL, user id, uid and user type. It matches the response entity field
 * for field but is a separate type, so the two message kinds can be told apart by class.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户加入成功的通知信息
 */
public class PolyvJoinSuccessEntity {
    public final String roomId;
    /**
     * Private, with no getter, so it appears only in toString output.
     */
    private final String value;
    public final User user;

    public PolyvJoinSuccessEntity(String roomId, String value, User user) {
        this.roomId = roomId;
        this.value = value;
        this.user = user;
    }

    public static PolyvJoinSuccessEntity jsonToObject(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String roomId = jsonObject.optString("roomId");
        String value = jsonObject.optString("value");
        // Required, because without a "user" object this is null and the following optString
        // throws NullPointerException.
        JSONObject userJson = jsonObject.optJSONObject("user");
        String nick = userJson.optString("nick");
        String pic = userJson.optString("pic");
        // Protocol-relative avatar paths get "http:" and root-relative ones get the static host.
        // The "//" check comes before "/" because a protocol-relative path matches both prefixes.
        if (pic.startsWith("//")) pic = "http:" + pic;
        else if (pic.startsWith("/")) pic = "http://livestatic.videocc.net" + pic;
        String userId2 = userJson.optString("userId");
        String uid = userJson.optString("uid");
        String userType = userJson.optString("userType");
        return new PolyvJoinSuccessEntity(roomId, value, new User(nick, pic, userId2, uid, userType));
    }

    public static class User {
        public final String nick;
        public final String pic;
        public final String userId;
        public final String uid;
        public final String userType;

        public User(String nick, String pic, String userId, String uid, String userType) {
            this.nick = nick;
            this.pic = pic;
            this.userId = userId;
            this.uid = uid;
            this.userType = userType;
        }

        @Override
        public String toString() {
            return "User{" +
                    "nick='" + nick + '\'' +
                    ", pic='" + pic + '\'' +
                    ", userId='" + userId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", userType='" + userType + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PolyvJoinSuccessEntity{" +
                "roomId='" + roomId + '\'' +
                ", value='" + value + '\'' +
                ", user=" + user +
                '}';
    }
}
