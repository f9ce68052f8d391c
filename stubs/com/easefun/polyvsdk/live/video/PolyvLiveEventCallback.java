/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the host's callback for live status events.
 */
package com.easefun.polyvsdk.live.video;

/**
 * Live status callback of a host; the live player keeps none here.
 */
public interface PolyvLiveEventCallback {
}
