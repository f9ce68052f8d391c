/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.ppt.api.listener;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLivePPTContentEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

import java.util.List;

/**
 * Gets the slide events of a live session.
 */
public abstract class PolyvLivePPTContentListener extends NetUtilApiListener {

    public abstract void success(List<PolyvLivePPTContentEntity> contents);
}
