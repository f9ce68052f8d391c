/*
 * Queries a live-status endpoint for one stream code and turns its plain-text reply into a boolean
 * for a listener. Each public overload puts the stream into APIURL and sets up the inherited
 * request state with init or initS. It then starts the request with getData or getDataS, passing a
 * callback that accepts only the exact bodies "live\n" and "end\n". The init/getData pair takes a
 * retry count, while the initS/getDataS pair also takes an initial delay and a fixed interval; in
 * both, the setup call must run before the data call. The two private static variants build a
 * NetUtil with syncInit, pass it to syncGetData and call the listener directly instead of through
 * callOnSuccess.
 */
package com.easefun.polyvsdk.live.chat.playback.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveChannelJsonEntity;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveStatusListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveStatusNorListener;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH3;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

public class PolyvLiveStatus extends NetUtilApiH3 {
    /**
     * The single %s takes the stream code exactly as passed to String.format, with no URL
     * encoding.
     */
    private static final String APIURL = "http://api.polyv.net/live_status/query?stream=%s";
    //获取直播状态失败特有的code，只用于该api类
    private static final int[] failCodes = {9001, 9002, 9003, 9004, 9005, 9006};

    /**
     * 查询视频状态
     *
     * @param stream            直播码
     * @param reconnectCount    连接失败重试次数
     * @param listener          返回正确和错误回调
     */
    public void getLiveStatus(String stream, int reconnectCount, final PolyvLiveStatusNorListener listener) {
        String url = String.format(APIURL, stream);
        // This overload passes reconnectCount to init. The polling overload passes
        // limitRePingCount to initS and hands the initial delay and interval to getDataS.
        init(url, "GET", reconnectCount, false, true);
        // The failCodes table goes to getData with the callback; the reply check below reports its
        // own failure with failCodes[5], which is 9006.
        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(final String data) {
                // Only the exact bodies count as a status, trailing newline included, so "live"
                // without the newline, or any other text, goes to the failure branch.
                if ("end\n".equals(data) || "live\n".equals(data)) {
                    callOnSuccess(listener, new NetUtilOnListener() {
                        @Override
                        public void on() {
                            // The flag is true only for "live\n", so an "end\n" reply delivers
                            // false.
                            listener.success("live\n".equals(data));
                        }
                    });
                } else {
                    // An unexpected body such as "error" is reported as the message "data is
                    // error" with code 9006.
                    callOnFail(listener, "data is " + data, failCodes[5]);
                }
            }
        }, failCodes);
    }

    /**
     * 查询视频状态
     *
     * @param stream            直播码
     * @param interFixedStatus  每次请求的间隔毫秒数
     * @param initialDelay      首次请求前的延时毫秒数
     * @param limitRePingCount  传给 initS 的请求参数
     * @param listener          返回正确和错误回调
     */
    public void getLiveStatus(String stream, long interFixedStatus, long initialDelay, int limitRePingCount, final PolyvLiveStatusNorListener listener) {
        String url = String.format(APIURL, stream);
        // The retry count takes the place that reconnectCount has in init.
        initS(url, "GET", limitRePingCount, false, true);
        // Unlike the single-request overload, this path uses the S-suffixed helpers end to end,
        // including callOnSuccessS and callOnFailS below.
        getDataS(listener, new NetUtilCallListener() {
            @Override
            public void success(final String data) {
                // The same exact-match rule as the single-request overload applies to each polled
                // reply.
                if ("end\n".equals(data) || "live\n".equals(data)) {
                    callOnSuccessS(listener, new NetUtilOnListener() {
                        @Override
                        public void on() {
                            listener.success("live\n".equals(data));
                        }
                    });
                } else {
                    callOnFailS(listener, "data is " + data, failCodes[5]);
                }
            }
        }, failCodes, initialDelay, interFixedStatus);
    }

    /**
     * 同 {@link #getLiveStatus(String, long, long, int, PolyvLiveStatusNorListener)}，limitRePingCount 为 1
     */
    public void getLiveStatus(String stream, long interFixedStatus, long initialDelay, PolyvLiveStatusNorListener listener) {
        // Delegates with 1 as the count handed to initS, keeping the caller's delay and interval.
        getLiveStatus(stream, interFixedStatus, initialDelay, 1, listener);
    }

    /**
     * 同 {@link #getLiveStatus(String, int, PolyvLiveStatusNorListener)}，reconnectCount 为 1
     */
    public void getLiveStatus(String stream, PolyvLiveStatusNorListener listener) {
        // The literal 1 is an int, so this resolves to the single-request overload with one
        // retry, not the polling one.
        getLiveStatus(stream, 1, listener);
    }

    /**
     * 以同步的方式查询视频状态
     * @param channelJsonEntity 通过JSON数据的转换得到的频道对象
     * @param reconnectCount    连接失败重试次数
     * @param listener          返回正确和错误回调
     * @param stopListener      网络请求监听
     */
    private static void syncGetLiveEndStatus(PolyvLiveChannelJsonEntity channelJsonEntity,
                                            int reconnectCount,
                                            @NonNull final PolyvLiveStatusListener listener,
                                            NetUtilGetListener stopListener) {
        String url = String.format(APIURL, channelJsonEntity.stream);
        // syncInit returns the NetUtil for this request, and that same instance must be passed as
        // the last argument of syncGetData below.
        final NetUtil multiVideo = syncInit(url, "GET", reconnectCount, false, true, stopListener);
        syncGetData(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) {
                if ("end\n".equals(data) || "live\n".equals(data)) {
                    // Worked cases: "end\n" with an empty playbackUrl and waittingUrl "w.jpg"
                    // gives (true, false, false); "end\n" with a playbackUrl gives (false, true,
                    // false); "live\n" gives (false, false, true); "end\n" with both URLs empty
                    // gives all false.
                    if (listener != null) {
                        //直播结束状态有：结束且有回放api（hasEndPlayback）；结束且没有回放的api（showWaittingImage）；
                        //直播状态
                        listener.success("end\n".equals(data) && TextUtils.isEmpty(channelJsonEntity.playbackUrl) && !TextUtils.isEmpty(channelJsonEntity.waittingUrl), "end\n".equals(data) && !TextUtils.isEmpty(channelJsonEntity.playbackUrl), "live\n".equals(data));
                    }
                } else {
                    if (listener != null) {
                        // Failures are passed to the listener directly with code 9006, without
                        // callOnFail.
                        listener.fail("data is " + data, failCodes[5]);
                    }
                }
            }
        }, failCodes, multiVideo);
    }

    /**
     * 以同步的方式查询视频状态
     * @param stream            直播码
     * @param reconnectCount    连接失败重试次数
     * @param listener          返回正确和错误回调
     * @param stopListener      网络请求监听
     */
    private static void syncGetLiveStatus(String stream,
                                         int reconnectCount,
                                         final PolyvLiveStatusNorListener listener,
                                         NetUtilGetListener stopListener) {
        // Follows the same request path as syncGetLiveEndStatus, but it is keyed by the raw stream
        // code and reports only the live flag.
        String url = String.format(APIURL, stream);
        final NetUtil multiVideo = syncInit(url, "GET", reconnectCount, false, true, stopListener);
        syncGetData(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) {
                if ("end\n".equals(data) || "live\n".equals(data)) {
                    if (listener != null) {
                        // The flag is true for "live\n" and false for "end\n".
                        listener.success("live\n".equals(data));
                    }
                } else {
                    if (listener != null) {
                        listener.fail("data is " + data, failCodes[5]);
                    }
                }
            }
         }, failCodes, multiVideo);
    }

}
