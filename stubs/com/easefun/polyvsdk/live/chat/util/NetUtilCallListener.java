/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the body callback of NetUtil requests.
 */
package com.easefun.polyvsdk.live.chat.util;

/**
 * Gets the body of a request; an exception counts as a failure of the request.
 */
public interface NetUtilCallListener {

    void success(String data) throws Exception;
}
