/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.playback.api.listener;

import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLivePlaybackEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets what a channel can play back.
 */
public abstract class PolyvLivePlaybackListener extends NetUtilApiListener {

    public abstract void success(PolyvLivePlaybackEntity playbackEntity);
}
