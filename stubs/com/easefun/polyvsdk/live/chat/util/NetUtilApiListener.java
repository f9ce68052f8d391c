/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): failure and retry callbacks of the API classes.
 */
package com.easefun.polyvsdk.live.chat.util;

/**
 * Told when a request fails for good, and before each retry.
 */
public abstract class NetUtilApiListener {

    public abstract void fail(String message, int errorCode);

    /**
     * @param count retries so far, 1 on the first
     */
    public void reconnect(long count) {
    }
}
