/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.playback.api.listener;

import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets whether the viewer may watch, and the error code when not.
 */
public abstract class PolyvLiveRestrictListener extends NetUtilApiListener {

    public abstract void success(boolean canWatch, String errorCode);
}
