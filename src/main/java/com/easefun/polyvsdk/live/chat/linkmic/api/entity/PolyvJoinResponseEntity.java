/*
 * Parses the reply to a link-mic join request from JSON text into the outer room id, a value
 * string and a user record with nick, avatar URL, user id, uid and user type. Missing keys become
 * empty strings through optString, and malformed text raises JSONException from the JSONObject
 * constructor.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户加入请求的响应信息
 */
public class PolyvJoinResponseEntity {
    public final String roomId;
    /**
     * Private, and read only by toString, so the value reaches callers only through logged output.
     */
    private final String value;
    public final User user;

    public PolyvJoinResponseEntity(String roomId, String value, User user) {
        this.roomId = roomId;
        this.value = value;
        this.user = user;
    }

    public static PolyvJoinResponseEntity jsonToObject(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String roomId = jsonObject.optString("roomId");
        String value = jsonObject.optString("value");
        // Null when the message has no "user" object, in which case the next line throws
        // NullPointerException, so the message must carry it.
        JSONObject userJson = jsonObject.optJSONObject("user");
        String nick = userJson.optString("nick");
        // As in the join, leave and success messages, protocol-relative paths get "http:" and
        // root-relative paths get the static host.
        String pic = userJson.optString("pic");
        if (pic.startsWith("//")) pic = "http:" + pic;
        else if (pic.startsWith("/")) pic = "http://livestatic.videocc.net" + pic;
        String userId = userJson.optString("userId");
        String uid = userJson.optString("uid");
        String userType = userJson.optString("userType");
        // The User constructor takes userId before uid. Both are strings, so swapping the
        // arguments would compile and silently mix the two ids.
        return new PolyvJoinResponseEntity(roomId, value, new User(nick, pic, userId, uid, userType));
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
        return "PolyvJoinResponseEntity{" +
                "roomId='" + roomId + '\'' +
                ", value='" + value + '\'' +
                ", user=" + user +
                '}';
    }
}
