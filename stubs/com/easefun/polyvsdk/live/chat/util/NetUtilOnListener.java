/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): a callback run on the handler's thread.
 */
package com.easefun.polyvsdk.live.chat.util;

/**
 * Work to run once a request has succeeded.
 */
public interface NetUtilOnListener {

    void on();
}
