/*
 * Requests a channel's settings with a signed GET URL and reports the parsed entity together with
 * a flag telling whether the live type is "ppt". Both entry points build the same URL: the channel
 * id goes into the path, then a sign parameter and a ptime parameter holding the current time in
 * milliseconds. The static syncGetLiveType uses syncInit and syncGetData and calls the listener
 * directly, while the instance getLiveType uses the inherited init and getData and passes the
 * listener call through callOnSuccess. In both paths failCodes goes to the inherited fetch helper.
 */
package com.easefun.polyvsdk.live.chat.ppt.api;

import android.support.annotation.NonNull;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveMessageListener;
import com.easefun.polyvsdk.live.chat.util.Md5Util;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

/**
 * 获取直播间信息
 */

public class PolyvLiveMessage extends NetUtilApiH1 {
    /**
     * %s takes the channel id unencoded, and the trailing "?" lets the query parameters be
     * appended with no separator.
     */
    private static final String APIURL = "http://api.live.vendor.example/v1/channelSetting/%s/message?";
    private static final int[] failCodes = {
            3001,
            3002,
            3003,
            3004,
            3005,
    };

    public static void syncGetLiveType(String channelId, int reconnectCount, @NonNull final PolyvLiveMessageListener listener, NetUtilGetListener getListener) {
        String url = String.format(APIURL, channelId);
        // md5加密
        String md5Hex = Md5Util.getMd5("APPCHANNELSET" + "channelId=" + channelId + "APPCHANNELSET").toUpperCase();
        StringBuilder sb = new StringBuilder(url);
        sb.append("sign=").append(md5Hex).append("&ptime=").append(System.currentTimeMillis());

        // The NetUtil returned here must be handed to syncGetData, which pairs the request with
        // its callback.
        NetUtil netUtil = syncInit(sb.toString(), "GET", reconnectCount, false, true, getListener);
        syncGetData(listener, new NetUtilCallListener() {
            @Override
            public void success(String result) throws Exception {
                // jsonToObject throws whenever status is not "success", so that exception leaves
                // success and the listener is not called.
                PolyvLiveMessageEntity entity = PolyvLiveMessageEntity.jsonToObject(result);
                if (listener != null) {
                    // Only the exact string "ppt" gives true; "alone", an empty liveType or any
                    // other value gives false.
                    listener.success("ppt".equals(entity.result.liveType), entity);
                }
            }
        }, failCodes, netUtil);
    }

    /**
     * 获取直播间信息
     *
     * @param channelId   频道id
     * @param reconnectCount 连接失败重试次数
     * @param listener    PPT和插播分离的监听
     */
    public void getLiveType(String channelId, int reconnectCount, PolyvLiveMessageListener listener) {
        String url = String.format(APIURL, channelId);
        // md5加密
        String md5Hex = Md5Util.getMd5("APPCHANNELSET" + "channelId=" + channelId + "APPCHANNELSET").toUpperCase();
        StringBuilder sb = new StringBuilder(url);
        sb.append("sign=").append(md5Hex).append("&ptime=").append(System.currentTimeMillis());

        init(sb.toString(), "GET", reconnectCount, false, true);
        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(String result) throws Exception {
                final PolyvLiveMessageEntity entity = PolyvLiveMessageEntity.jsonToObject(result);
                // Unlike the static path, this call has no null check on listener.
                callOnSuccess(listener, new NetUtilOnListener() {
                    @Override
                    public void on() {
                        listener.success("ppt".equals(entity.result.liveType), entity);
                    }
                });
            }
        }, failCodes);
    }

    /**
     * 获取直播间信息
     *
     * @param channelId 频道id
     * @param listener  PPT和插播分离的监听
     */
    public void getLiveType(String channelId, PolyvLiveMessageListener listener) {
        // Uses one reconnect attempt by default.
        getLiveType(channelId, 1, listener);
    }


}
