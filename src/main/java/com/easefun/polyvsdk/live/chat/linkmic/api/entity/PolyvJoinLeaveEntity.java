/*
 * Parses a link-mic leave message from JSON text into an immutable room id and a user record with
 * nick, avatar URL, user id and user type. jsonToObject is the only path from raw text to an
 * instance, and toString exists for logging.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户离开信息
 */
public class PolyvJoinLeaveEntity {
    public final String roomId;
    public final User user;

    public PolyvJoinLeaveEntity(String roomId, User user) {
        this.roomId = roomId;
        this.user = user;
    }

    public static PolyvJoinLeaveEntity jsonToObject(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String roomId = jsonObject.optString("roomId");
        // The message must carry a "user" object, because optJSONObject returns null when it is
        // absent and the next optString call would then throw NullPointerException rather than
        // JSONException.
        JSONObject userJson = jsonObject.optJSONObject("user");
        String nick = userJson.optString("nick");
        String pic = userJson.optString("pic");
        if (pic.startsWith("//")) pic = "http:" + pic;
        else if(pic.startsWith("/")) pic = "http://livestatic.videocc.net" + pic;
        String userId = userJson.optString("userId");
        String userType = userJson.optString("userType");
        return new PolyvJoinLeaveEntity(roomId, new User(nick, pic, userId, userType));
    }

    public static class User {
        public final String nick;
        public final String pic;
        public final String userId;
        public final String userType;

        public User(String nick, String pic, String userId, String userType) {
            this.nick = nick;
            this.pic = pic;
            this.userId = userId;
            this.userType = userType;
        }

        @Override
        public String toString() {
            return "User{" +
                    "nick='" + nick + '\'' +
                    ", pic='" + pic + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userType='" + userType + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PolyvJoinLeaveEntity{" +
                "roomId='" + roomId + '\'' +
                ", user=" + user +
                '}';
    }
}
