/*
 * Fetches the document content of a session in a room and delivers it as a list of content
 * entities. Every variant builds the query from sessionId and channelId, sent as roomId, and
 * optionally adds list=Y or list=N. The two static methods start the request with syncInit, pass
 * the returned NetUtil to syncGetData and call the listener directly after a null check. The
 * instance methods use the inherited init and getData and pass the listener call through
 * callOnSuccess. All variants parse the reply with the same list parser and share failCodes.
 */
package com.easefun.polyvsdk.live.chat.ppt.api;

import android.support.annotation.NonNull;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLivePPTContentEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLivePPTContentListener;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import java.util.List;

import org.json.JSONException;

public class PolyvLivePPTContent extends NetUtilApiH1 {
    /**
     * Parameters are appended directly after the trailing "?".
     */
    private static final String APIURL = "http://api.chat.vendor.example/front/pptContent?";

    /**
     * Public, unlike the failure code arrays of the sibling request classes, so other code can
     * read these codes.
     */
    public static final int[] failCodes = {
            4001,
            4002,
            4003,
            4004,
            4005,
    };

    public static void syncGetPPTContent(String sessionId, String channelId, int reconnectCount, @NonNull final PolyvLivePPTContentListener listener, NetUtilGetListener getListener) {
        StringBuilder sb = new StringBuilder(APIURL);
        // Both ids are appended unencoded, e.g. session "s1" in channel "42" gives
        // sessionId=s1&roomId=42.
        sb.append("sessionId=").append(sessionId).append("&roomId=").append(channelId);
        NetUtil netUtil = syncInit(sb.toString(), "GET", reconnectCount, false, true, getListener);
        syncGetData(listener, new NetUtilCallListener() {
            @Override
            public void success(String result) throws JSONException {
                List<PolyvLivePPTContentEntity> listEntity = PolyvLivePPTContentEntity.jsonToObject(result);
                // The null check runs even though the parameter is marked @NonNull, so a null
                // listener only drops the result.
                if (listener != null) {
                    listener.success(listEntity);
                }
            }
        }, failCodes, netUtil);
    }

    /**
     * Same as the overload above, except that the list flag is always sent, as Y for true and N
     * for false.
     */
    public static void syncGetPPTContent(String sessionId, String channelId, boolean mIsList, int reconnectCount, @NonNull final PolyvLivePPTContentListener listener, NetUtilGetListener getListener) {
        StringBuilder sb = new StringBuilder(APIURL);
        sb.append("sessionId=").append(sessionId).append("&roomId=").append(channelId)
                .append("&list=").append(mIsList ? "Y" : "N");
        // The NetUtil from syncInit must reach syncGetData below, which ties the request to this
        // callback.
        NetUtil netUtil = syncInit(sb.toString(), "GET", reconnectCount, false, true, getListener);
        syncGetData(listener, new NetUtilCallListener() {
            @Override
            public void success(String result) throws JSONException {
                List<PolyvLivePPTContentEntity> listEntity = PolyvLivePPTContentEntity.jsonToObject(result);
                if (listener != null) {
                    listener.success(listEntity);
                }
            }
        }, failCodes, netUtil);
    }

    /**
     * 获取文档内容
     *
     * @param sessionId   人次id
     * @param channelId   场景id
     * @param reconnectCount 连接失败重试次数
     * @param listener    下载PPT的监听对象
     */
    public void getPPTContent(String sessionId, String channelId, int reconnectCount, PolyvLivePPTContentListener listener) {
        StringBuilder sb = new StringBuilder(APIURL);
        sb.append("sessionId=").append(sessionId).append("&roomId=").append(channelId);
        // This form sends no list parameter at all, so the server's default applies.
        init(sb.toString(), "GET", reconnectCount, false, true);
        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(String result) throws JSONException {
                // A JSONException from parsing leaves success before callOnSuccess, so the
                // listener receives nothing for a malformed reply.
                final List<PolyvLivePPTContentEntity> listEntity = PolyvLivePPTContentEntity.jsonToObject(result);
                callOnSuccess(listener, new NetUtilOnListener() {
                    @Override
                    public void on() {
                        listener.success(listEntity);
                    }
                });
            }
        }, failCodes);
    }

    /**
     * 获取文档内容
     *
     * @param sessionId   人次id
     * @param channelId   场景id
     * @param mIsList     true列表，false不列表
     * @param reconnectCount 连接失败重试次数
     * @param listener    下载PPT的监听对象
     */
    public void getPPTContent(String sessionId, String channelId, boolean mIsList, int reconnectCount, PolyvLivePPTContentListener listener) {
        StringBuilder sb = new StringBuilder(APIURL);
        sb.append("sessionId=").append(sessionId).append("&roomId=").append(channelId)
                .append("&list=").append(mIsList ? "Y" : "N");
        // With mIsList true the query ends in &list=Y, and with false it ends in &list=N.
        init(sb.toString(), "GET", reconnectCount, false, true);
        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(String result) throws JSONException {
                final List<PolyvLivePPTContentEntity> listEntity = PolyvLivePPTContentEntity.jsonToObject(result);
                callOnSuccess(listener, new NetUtilOnListener() {
                    @Override
                    public void on() {
                        listener.success(listEntity);
                    }
                });
            }
        }, failCodes);
    }

    /**
     * 获取文档内容
     *
     * @param sessionId 人次id
     * @param channelId 场景id
     * @param mIsList   true列表，false不列表
     * @param listener  下载PPT的监听对象
     */
    public void getPPTContent(String sessionId, String channelId, boolean mIsList, PolyvLivePPTContentListener listener) {
        // This shortcut always sends the list flag; no shortcut sends the request without it.
        getPPTContent(sessionId, channelId, mIsList, 1, listener);
    }

}
