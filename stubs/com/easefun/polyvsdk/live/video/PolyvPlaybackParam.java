/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): what a host needs to play a channel's playback.
 */
package com.easefun.polyvsdk.live.video;

/**
 * Channel, viewer and SDK details for a playback player.
 */
public class PolyvPlaybackParam {

    public final String userId;
    public final String channelId;
    public final long watchTimeStart;
    public final String vid;
    public final int reportFreq;
    public final String platform;
    public final String sdkVersion;
    public final String userAgent;

    private PolyvPlaybackParam(String userId, String channelId, long watchTimeStart, String vid, int reportFreq,
                               String platform, String sdkVersion, String userAgent) {
        this.userId = userId;
        this.channelId = channelId;
        this.watchTimeStart = watchTimeStart;
        this.vid = vid;
        this.reportFreq = reportFreq;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.userAgent = userAgent;
    }

    public static PolyvPlaybackParam with(String userId, String channelId, long watchTimeStart, String vid, int reportFreq,
                                          String platform, String sdkVersion, String userAgent) {
        return new PolyvPlaybackParam(userId, channelId, watchTimeStart, vid, reportFreq, platform, sdkVersion, userAgent);
    }
}
