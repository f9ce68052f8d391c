/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.playback.api.listener;

import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveChannelJsonEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets a channel's data.
 */
public abstract class PolyvLiveChannelJsonListener extends NetUtilApiListener {

    public abstract void success(PolyvLiveChannelJsonEntity channelJsonEntity);
}
