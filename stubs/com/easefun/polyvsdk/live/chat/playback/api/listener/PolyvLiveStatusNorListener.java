/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.playback.api.listener;

import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets whether a stream is live.
 */
public abstract class PolyvLiveStatusNorListener extends NetUtilApiListener {

    public abstract void success(boolean isLive);
}
