/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.playback.api.listener;

import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveRecordFilesEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets a page of a channel's recordings.
 */
public abstract class PolyvLiveRecordFilesListener extends NetUtilApiListener {

    public abstract void success(PolyvLiveRecordFilesEntity recordFilesEntity);
}
