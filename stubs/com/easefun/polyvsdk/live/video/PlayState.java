/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): what the live player is playing.
 */
package com.easefun.polyvsdk.live.video;

/**
 * Nothing, a channel's live stream, or an address given by the host.
 */
public enum PlayState {
    IDLE, LIVE_PLAY, URI_PLAY
}
