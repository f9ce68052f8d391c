/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.listener;

import com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvMicrophoneStatusEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets the room's microphone status.
 */
public abstract class PolyvMicrophoneStatusListener extends NetUtilApiListener {

    public abstract void success(PolyvMicrophoneStatusEntity statusEntity);
}
