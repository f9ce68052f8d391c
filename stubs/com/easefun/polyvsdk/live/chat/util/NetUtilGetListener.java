/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): hands out the NetUtil of a request.
 */
package com.easefun.polyvsdk.live.chat.util;

/**
 * Gets the NetUtil a request is made with, so that it can be shut down later.
 */
public interface NetUtilGetListener {

    void get(NetUtil netUtil);
}
