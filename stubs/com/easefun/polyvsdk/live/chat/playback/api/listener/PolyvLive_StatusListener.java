/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.playback.api.listener;

import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets a channel's live status with whether its playback can be shown.
 */
public abstract class PolyvLive_StatusListener extends NetUtilApiListener {

    public abstract void success(boolean hasPlayback, boolean isLive, boolean isPpt);
}
