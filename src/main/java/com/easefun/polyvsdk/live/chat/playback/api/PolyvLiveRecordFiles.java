/*
 * Requests one page of a channel's playback record list and parses it into a
 * PolyvLiveRecordFilesEntity. The query string is built from the app id, page and a millisecond
 * timestamp, plus a signature over those values. There is a blocking static form that reports its
 * NetUtil to the caller and an asynchronous instance form built on the inherited init and getData
 * helpers. Both build the query in the same way.
 */
package com.easefun.polyvsdk.live.chat.playback.api;

import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveRecordFilesEntity;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveRecordFilesListener;
import com.easefun.polyvsdk.live.chat.util.Md5Util;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

/**
 * Description :获取回放列表的信息类
 */
public class PolyvLiveRecordFiles extends NetUtilApiH1 {

    /**
     * Takes the channel id as a path segment and a prebuilt query string appended after the
     * question mark.
     */
    private static final String APIURL = "http://api.live.polyv.net/v2/channel/recordFile/%s/playback/list?%s";
    private static final int[] failCodes = {10001, 10002, 10003, 10004, 10005};

    //同步的
    public static void syncGetRecordFiles(String appId, String appSecret, String channelId, int page, int reconnectCount, final PolyvLiveRecordFilesListener listener, NetUtilGetListener netUtilGetListener) {
        // Current time in milliseconds; the same string goes into both the signature and the
        // query, so it must be computed only once.
        String timestamp = System.currentTimeMillis() + "";
        // Signature input is the secret, then each parameter as name followed by value in
        // alphabetical order of name, then the secret again, hashed and uppercased; for appId "a",
        // page 1, timestamp "100" and secret "s" the hashed text is "sappIdapage1timestamp100s".
        String sign = Md5Util.getMd5(appSecret
                + "appId" + appId
                + "page" + page
                + "timestamp" + timestamp
                + appSecret).toUpperCase();
        // The query order differs from the signing order, and the secret itself is not sent, only
        // the sign.
        String parameters = "appId=" + appId
                + "&timestamp=" + timestamp
                + "&page=" + page
                + "&sign=" + sign;
        String url = String.format(APIURL, channelId, parameters);

        // The caller's reconnectCount applies directly, and netUtilGetListener receives the
        // NetUtil for later shutdown.
        final NetUtil netUtil = syncInit(url, "GET", reconnectCount, false, true, netUtilGetListener);

        syncGetData(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) throws Exception {
                // Parse errors propagate out of success to the helper; the listener is called
                // directly on the requesting thread.
                PolyvLiveRecordFilesEntity recordFilesEntity = PolyvLiveRecordFilesEntity.jsonToObject(data);

                if (listener != null) {
                    listener.success(recordFilesEntity);
                }
            }
        }, failCodes, netUtil);
    }

    //异步的
    public void getRecordFiles(String appId, String appSecret, String channelId, int page, int reconnectCount, final PolyvLiveRecordFilesListener listener) {
        // Duplicates the signing above; any change to the parameters must be made in both places
        // or signatures will not match.
        String timestamp = System.currentTimeMillis() + "";
        String sign = Md5Util.getMd5(appSecret
                + "appId" + appId
                + "page" + page
                + "timestamp" + timestamp
                + appSecret).toUpperCase();
        String parameters = "appId=" + appId
                + "&timestamp=" + timestamp
                + "&page=" + page
                + "&sign=" + sign;
        String url = String.format(APIURL, channelId, parameters);

        // Stores the request on this instance, so overlapping calls on one instance would share
        // that state.
        init(url, "GET", reconnectCount, false, true);

        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) throws Exception {
                final PolyvLiveRecordFilesEntity recordFilesEntity = PolyvLiveRecordFilesEntity.jsonToObject(data);

                // Delivered through callOnSuccess rather than directly, unlike the static form.
                callOnSuccess(listener, new NetUtilOnListener() {
                    @Override
                    public void on() {
                        listener.success(recordFilesEntity);
                    }
                });
            }
        }, failCodes);
    }

    /**
     * Convenience overload allowing one reconnect.
     */
    public void getRecordFiles(String appId, String appSecret, String channelId, int page, final PolyvLiveRecordFilesListener listener) {
        getRecordFiles(appId, appSecret, channelId, page, 1, listener);
    }
}
