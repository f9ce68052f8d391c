/*
 * Fetches the picture data for one document image, identified by its autoId, and hands the parsed
 * entity to a listener. The id goes into the query string, the inherited init and getData run the
 * request with failCodes, and the listener call is passed through callOnSuccess.
 */
package com.easefun.polyvsdk.live.chat.ppt.api;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveOneJsonListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import org.json.JSONException;

/**
 * 获取PPT的网址
 */
public class PolyvLiveOneJson extends NetUtilApiH1 {

    private static final String APIURL = "http://document.vendor.example/get/oneJson?";

    private static final int[] failCodes = {
            1001,
            1002,
            1003,
            1004,
            1005,
    };

    /**
     * 获取PPT的网址
     *
     * @param mAutoId     文档图片id
     * @param reconnectCount 连接失败重试次数
     * @param listener    监听对象
     */
    public void getPPTPictures(long mAutoId, int reconnectCount, PolyvLiveOneJsonListener listener) {
        // autoId is sent as given, so a -1 from an event without image data is requested
        // unchanged.
        init(APIURL + "autoId=" + mAutoId, "GET", reconnectCount, false, true);
        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(String result) throws JSONException {
                // A JSONException from parsing leaves success, so the listener's success is never
                // reached for a malformed reply.
                final PolyvLiveOneJsonEntity entity = PolyvLiveOneJsonEntity.jsonToObject(result);
                callOnSuccess(listener, new NetUtilOnListener() {
                    @Override
                    public void on() {
                        listener.success(entity);
                    }
                });
            }
        }, failCodes);
    }

    /**
     * 获取PPT的网址
     *
     * @param mAutoId  文档图片id
     * @param listener 监听对象
     */
    public void getPPTPictures(long mAutoId, PolyvLiveOneJsonListener listener) {
        // Uses one reconnect attempt by default.
        getPPTPictures(mAutoId, 1, listener);
    }

}
