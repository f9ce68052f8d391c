/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): a chat message of the chat history.
 */
package com.easefun.polyvsdk.live.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat message: its JSON as the chat server sent it, and whether the viewer sent it.
 */
public class PolyvChatMessage {

    public final JSONObject json;
    /** True when the message's user.userId is the viewer's chat user id. */
    public final boolean fromSelf;

    public PolyvChatMessage(JSONObject json, boolean fromSelf) {
        this.json = json;
        this.fromSelf = fromSelf;
    }

    /**
     * @param json       a JSON array of messages
     * @param chatUserId the viewer's chat user id
     */
    public static List<PolyvChatMessage> jsonToObject(String json, String chatUserId) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<PolyvChatMessage> messages = new ArrayList<PolyvChatMessage>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject message = array.getJSONObject(i);
            JSONObject user = message.optJSONObject("user");
            boolean fromSelf = user != null && user.optString("userId").equals(chatUserId);
            messages.add(new PolyvChatMessage(message, fromSelf));
        }
        return messages;
    }
}
