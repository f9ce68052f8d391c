/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.api.listener;

import com.easefun.polyvsdk.live.chat.PolyvChatMessage;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

import java.util.List;

/**
 * Gets a range of the room's chat messages.
 */
public abstract class PolyvChatHistoryListener extends NetUtilApiListener {

    public abstract void success(List<PolyvChatMessage> messages);
}
