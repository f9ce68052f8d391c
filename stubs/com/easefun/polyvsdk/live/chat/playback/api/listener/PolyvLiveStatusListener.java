/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.playback.api.listener;

import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets a stream's status with the channel's end-of-live choices.
 */
public abstract class PolyvLiveStatusListener extends NetUtilApiListener {

    public abstract void success(boolean showWaitingImage, boolean hasEndPlayback, boolean isLive);
}
