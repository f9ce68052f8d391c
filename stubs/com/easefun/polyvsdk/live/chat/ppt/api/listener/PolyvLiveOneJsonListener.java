/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.ppt.api.listener;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets the pictures of a slide document.
 */
public abstract class PolyvLiveOneJsonListener extends NetUtilApiListener {

    public abstract void success(PolyvLiveOneJsonEntity entity);
}
