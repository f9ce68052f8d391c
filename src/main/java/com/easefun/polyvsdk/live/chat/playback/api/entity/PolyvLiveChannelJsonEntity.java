/*
 * Holds one channel's settings parsed from the channel JSON, with jsonToObject as the parsing
 * entry point. jsonToObject reads each key with opt* getters, so a missing key becomes an empty
 * string, 0 or the default 6 instead of an exception. It derives two values: playbackUrl, which
 * prefers the m3u8 recording URL over the plain one, and waittingUrl, which prefers coverImage
 * over waitImage. The status query classes read stream, channelId, playbackUrl and waittingUrl
 * from this object to shape their callbacks. title, vid and bitrate are not set by the constructor
 * and stay at their defaults until assigned.
 */
package com.easefun.polyvsdk.live.chat.playback.api.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PolyvLiveChannelJsonEntity {
    //以下字段在get channels时获取到的JSON数据
    public final String channelId; // 直播频道号, 用于标识直播频道
    public final String stream; // 直播码

    public final String name; // 频道名称
    private final String recordFileUrl; // 直播的出流地址
    private final String recordFileM3u8Url; //直播的出流地址,文件是m3u8文件
    /**
     * This field is not final, and it is null rather than empty when the JSON has no usable
     * session id.
     */
    public String recordFileSessionId; // 直播的出流 id
    public final String liveType; //直播类型

    //这里的 playbackUrl = recordFileM3u8Url ? recordFileM3u8Url : recordFileUrl
    public final String playbackUrl;

    //showWaittingImage = !hasLive && TextUtils.isEmpty(playbackUrl) && !TextUtils.isEmpty(waittingUrl)
    public final String waittingUrl; //直播结束显示的图片，取 coverImage，没有则取 waitImage
    public final String userId;
    //本次直播的标题
    public String title;
    //对应视频文件的 vid
    public String vid;
    //视频码率
    public int bitrate;
    // 上报频率，默认 6
    public final int reportFreq;

    public final String channelSessionId;

    /**
     * Stores each argument as given, without checks; playbackUrl and waittingUrl are taken as
     * already derived and are not computed here from videoUrl or docUrl.
     */
    public PolyvLiveChannelJsonEntity(String channelId, String stream, String name, String videoUrl, String docUrl, String videoHuifangSessionId,
                                      String liveType, String playbackUrl, String waittingUrl, String userId, int reportFreq, String channelSessionId) {
        this.channelId = channelId;
        this.stream = stream;
        this.name = name;
        this.recordFileUrl = videoUrl;
        this.recordFileM3u8Url = docUrl;
        this.recordFileSessionId = videoHuifangSessionId;
        this.liveType = liveType;
        this.playbackUrl = playbackUrl;
        this.waittingUrl = waittingUrl;
        this.userId = userId;
        this.reportFreq = reportFreq;
        this.channelSessionId = channelSessionId;
    }

    /**
     * @return 把获取频道信息的JSON数据转换为PolyvLiveChannelJsonEntity对象
     */
    public static PolyvLiveChannelJsonEntity jsonToObject(String jsonObject) throws JSONException {
        JSONObject jsonObject1 = new JSONObject(jsonObject);
        // optLong gives 0 for a missing or non-numeric channelId, so such JSON yields the ID "0";
        // a numeric 12345 becomes "12345".
        String channelId = jsonObject1.optLong("channelId") + ""; // 直播频道号
        String stream = jsonObject1.optString("stream"); // 直播码
        String name = jsonObject1.optString("name"); // 频道名
        String videoUrl = jsonObject1.optString("recordFileUrl"); //会话URL
        String docUrl = jsonObject1.optString("recordFileM3u8Url"); //m3u8 文件
        String videoHuifangSessionId = jsonObject1.optString("recordFileSessionId");//回放直播会话ID（sessionId）

        // optString yields "" for a missing key, and the text "null" is treated the same way, so
        // both cases store null.
        if ("null".equals(videoHuifangSessionId) || videoHuifangSessionId.equals("")) {//空值视为没有回放会话
            videoHuifangSessionId = null;
        }
        String liveType = jsonObject1.optString("liveType");//直播类型

        // The m3u8 URL wins whenever it is non-empty and not the text "null". For example, docUrl
        // "a.m3u8" with videoUrl "b.mp4" gives "a.m3u8", and an empty docUrl gives "b.mp4".
        String pUrl = TextUtils.isEmpty(docUrl) || "null".equals(docUrl) ? videoUrl : docUrl; // 保存点播地址

        // The chosen URL gets the same cleanup, so docUrl "" with videoUrl "null" leaves
        // playbackUrl null.
        if ("null".equals(pUrl) || pUrl.equals("")) { //空值视为没有点播地址
            pUrl = null;
        }

        String coverImage = jsonObject1.optString("coverImage");
        String waitImage = jsonObject1.optString("waitImage");

        // coverImage wins when it is non-empty; for example, coverImage "" with waitImage "w.png"
        // gives "w.png".
        String waittingUrl = TextUtils.isEmpty(coverImage) ? waitImage : coverImage;

        String userId = jsonObject1.optString("userId");

        // 6 is used when reportFreq is missing or cannot be read as an int.
        int reportFreq = jsonObject1.optInt("reportFreq", 6);

        String channelSessionId = jsonObject1.optString("channelSessionId");

        // The raw videoUrl and docUrl go in beside the derived pUrl, so recordFileUrl and
        // recordFileM3u8Url keep their values from before cleanup.
        return new  PolyvLiveChannelJsonEntity(channelId, stream, name, videoUrl, docUrl, videoHuifangSessionId, liveType, pUrl, waittingUrl, userId, reportFreq, channelSessionId);
    }

    @Override
    public String toString() {
        // title, vid and bitrate print as null or 0 unless they were assigned after construction.
        return "PolyvLiveChannelJsonEntity{" +
                "channelId='" + channelId + '\'' +
                ", stream='" + stream + '\'' +
                ", name='" + name + '\'' +
                ", recordFileUrl='" + recordFileUrl + '\'' +
                ", recordFileM3u8Url='" + recordFileM3u8Url + '\'' +
                ", recordFileSessionId='" + recordFileSessionId + '\'' +
                ", liveType='" + liveType + '\'' +
                ", playbackUrl='" + playbackUrl + '\'' +
                ", title='" + title + '\'' +
                ", vid='" + vid + '\'' +
                ", bitrate=" + bitrate +
                ", waittingUrl='" + waittingUrl + '\'' +
                ", userId='" + userId + '\'' +
                ", reportFreq=" + reportFreq +
                ", channelSessionId='" + channelSessionId + '\'' +
                '}';
    }
}
