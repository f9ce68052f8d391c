/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): a channel's play settings, read from the channel JSON (one key per property).
 */
package com.easefun.polyvsdk.live.vo;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Stream addresses, protection, waiting and cover content, playback and advert of a channel.
 */
public class PolyvLiveChannelVO {

    private String url;
    private String m3u8Url;
    private String stream;
    private boolean ngbEnabled;
    private String ngbUrl;
    private String bakUrl;
    private boolean urlProtected;
    private String streamSign;
    private long currentTimeSecs;
    private int channelId;
    private String userId;
    private String name;
    private int reportFreq;
    private String channelSessionId;
    private String coverImage;
    private String coverHref;
    private String waitImage;
    private String playbackUrl;
    private String recordFileSessionId;
    private boolean list;
    private String marqueeType;
    private String marquee;
    private AdvertType advertType;
    private String advertImage;
    private String advertFlvUrl;
    private String advertHref;
    private int advertDuration;
    private int advertWidth;
    private int advertHeight;
    private String headAdvertShowUrl;
    private String headAdvertClickUrl;
    private String stopAdvertShowUrl;
    private String stopAdvertClickUrl;

    /**
     * An advert type other than IMAGE or FLV counts as NONE; reportFreq defaults to 6.
     */
    public static PolyvLiveChannelVO fromJSONObject(JSONObject json) {
        PolyvLiveChannelVO vo = new PolyvLiveChannelVO();
        vo.url = json.optString("url");
        vo.m3u8Url = json.optString("m3u8Url");
        vo.stream = json.optString("stream");
        vo.ngbEnabled = json.optBoolean("ngbEnabled");
        vo.ngbUrl = json.optString("ngbUrl");
        vo.bakUrl = json.optString("bakUrl");
        vo.urlProtected = json.optBoolean("urlProtected");
        vo.streamSign = json.optString("streamSign");
        vo.currentTimeSecs = json.optLong("currentTimeSecs");
        vo.channelId = json.optInt("channelId");
        vo.userId = json.optString("userId");
        vo.name = json.optString("name");
        vo.reportFreq = json.optInt("reportFreq", 6);
        vo.channelSessionId = json.optString("channelSessionId");
        vo.coverImage = json.optString("coverImage");
        vo.coverHref = json.optString("coverHref");
        vo.waitImage = json.optString("waitImage");
        vo.playbackUrl = json.optString("playbackUrl");
        vo.recordFileSessionId = json.optString("recordFileSessionId");
        vo.list = json.optBoolean("list");
        vo.marqueeType = json.optString("marqueeType");
        vo.marquee = json.optString("marquee");
        String type = json.optString("advertType");
        vo.advertType = "IMAGE".equals(type) ? AdvertType.IMAGE : "FLV".equals(type) ? AdvertType.FLV : AdvertType.NONE;
        vo.advertImage = json.optString("advertImage");
        vo.advertFlvUrl = json.optString("advertFlvUrl");
        vo.advertHref = json.optString("advertHref");
        vo.advertDuration = json.optInt("advertDuration");
        vo.advertWidth = json.optInt("advertWidth");
        vo.advertHeight = json.optInt("advertHeight");
        vo.headAdvertShowUrl = json.optString("headAdvertShowUrl");
        vo.headAdvertClickUrl = json.optString("headAdvertClickUrl");
        vo.stopAdvertShowUrl = json.optString("stopAdvertShowUrl");
        vo.stopAdvertClickUrl = json.optString("stopAdvertClickUrl");
        return vo;
    }

    /** The channel's marquee, or null when it has no marquee text. */
    public PolyvLiveMarqueeVo generateMarqueeVo() {
        if (TextUtils.isEmpty(marquee)) {
            return null;
        }
        return new PolyvLiveMarqueeVo(marqueeType, marquee);
    }

    public String getUrl() {
        return url;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getStream() {
        return stream;
    }

    public boolean isNgbEnabled() {
        return ngbEnabled;
    }

    public String getNgbUrl() {
        return ngbUrl;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public boolean isUrlProtected() {
        return urlProtected;
    }

    public String getStreamSign() {
        return streamSign;
    }

    public long getCurrentTimeSecs() {
        return currentTimeSecs;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getReportFreq() {
        return reportFreq;
    }

    public String getChannelSessionId() {
        return channelSessionId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCoverHref() {
        return coverHref;
    }

    public String getWaitImage() {
        return waitImage;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public String getRecordFileSessionId() {
        return recordFileSessionId;
    }

    /** Whether the channel's playback is a list of recordings. */
    public boolean isList() {
        return list;
    }

    public boolean isHaveWaitImage() {
        return !TextUtils.isEmpty(waitImage);
    }

    /** True when there is a waiting image or a cover image to show while off air. */
    public boolean isHaveWaiting() {
        return isHaveWaitImage() || !TextUtils.isEmpty(coverImage);
    }

    /** True when an advert plays before the stream. */
    public boolean isHaveAdvertFirst() {
        return advertType != AdvertType.NONE;
    }

    public AdvertType getAdvertType() {
        return advertType;
    }

    public String getAdvertImage() {
        return advertImage;
    }

    public String getAdvertFlvUrl() {
        return advertFlvUrl;
    }

    public String getAdvertHref() {
        return advertHref;
    }

    /** Seconds. */
    public int getAdvertDuration() {
        return advertDuration;
    }

    public int getAdvertWidth() {
        return advertWidth;
    }

    public int getAdvertHeight() {
        return advertHeight;
    }

    public String getHeadAdvertShowUrl() {
        return headAdvertShowUrl;
    }

    public String getHeadAdvertClickUrl() {
        return headAdvertClickUrl;
    }

    public String getStopAdvertShowUrl() {
        return stopAdvertShowUrl;
    }

    public String getStopAdvertClickUrl() {
        return stopAdvertClickUrl;
    }

    /**
     * Kind of the advert played before the stream.
     */
    public enum AdvertType {
        NONE, IMAGE, FLV
    }

    /**
     * An advert as shown to the host: link, size, picture, length and tracking addresses.
     */
    public static class ADMatter {
        public final String href;
        public final int height;
        public final String title;
        public final int position;
        public final int width;
        public final long id;
        public final String status;
        public final String image;
        /** Seconds. */
        public final int duration;
        private String headAdvertShowUrl;
        private String headAdvertClickUrl;
        private String stopAdvertShowUrl;
        private String stopAdvertClickUrl;

        public ADMatter(String href, int height, String title, int position, int width, long id, String status,
                        String image, int duration) {
            this.href = href;
            this.height = height;
            this.title = title;
            this.position = position;
            this.width = width;
            this.id = id;
            this.status = status;
            this.image = image;
            this.duration = duration;
        }

        public void setHeadAdvertShowUrl(String headAdvertShowUrl) {
            this.headAdvertShowUrl = headAdvertShowUrl;
        }

        public void setHeadAdvertClickUrl(String headAdvertClickUrl) {
            this.headAdvertClickUrl = headAdvertClickUrl;
        }

        public void setStopAdvertShowUrl(String stopAdvertShowUrl) {
            this.stopAdvertShowUrl = stopAdvertShowUrl;
        }

        public void setStopAdvertClickUrl(String stopAdvertClickUrl) {
            this.stopAdvertClickUrl = stopAdvertClickUrl;
        }

        public String getHeadAdvertShowUrl() {
            return headAdvertShowUrl;
        }

        public String getHeadAdvertClickUrl() {
            return headAdvertClickUrl;
        }

        public String getStopAdvertShowUrl() {
            return stopAdvertShowUrl;
        }

        public String getStopAdvertClickUrl() {
            return stopAdvertClickUrl;
        }
    }
}
