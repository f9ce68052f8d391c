/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): what a channel can play back.
 */
package com.easefun.polyvsdk.live.chat.playback.api.entity;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;

/**
 * A channel with its live state and its recordings; PolyvLivePlayback sets playType (14: the
 * recording can be played back).
 */
public class PolyvLivePlaybackEntity {

    public final PolyvLiveChannelJsonEntity channelJsonEntity;
    public boolean isLiving;
    public PolyvLiveMessageEntity liveMessageEntity;
    public int playType;
    public PolyvLiveRecordFilesEntity recordFilesEntity;

    public PolyvLivePlaybackEntity(PolyvLiveChannelJsonEntity channelJsonEntity) {
        this.channelJsonEntity = channelJsonEntity;
    }
}
