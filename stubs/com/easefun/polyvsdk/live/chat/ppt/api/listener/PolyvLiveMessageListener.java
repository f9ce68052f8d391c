/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.ppt.api.listener;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets a channel's settings and whether it is a slides live.
 */
public abstract class PolyvLiveMessageListener extends NetUtilApiListener {

    public abstract void success(boolean isPpt, PolyvLiveMessageEntity messageEntity);
}
