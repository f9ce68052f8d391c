/*
 * Queries a channel's live status by channel ID from a JSON endpoint and reports whether the
 * channel is live and whether it is of ppt type. Each path parses the body as a JSON object and
 * treats code 200 as success. It then reads a "data" string of the form "flag,type", where the
 * flag must be exactly "true" and the type exactly "ppt" for the two booleans to be set. The
 * instance overloads set up inherited state with init or initS before calling getData or getDataS.
 * The public static variant builds its NetUtil with syncInit, hands it to syncGetData and also
 * uses playback availability from a PolyvLiveChannelJsonEntity.
 */
package com.easefun.polyvsdk.live.chat.playback.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveChannelJsonEntity;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLive_StatusListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLive_StatusNorListener;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH3;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PolyvLive_Status extends NetUtilApiH3 {
    /**
     * The %s takes the channel ID as a path segment rather than a query parameter.
     */
    private static final String APIURL = "http://api.polyv.net/live/v2/channels/%s/live-status";
    //获取直播状态失败特有的code，只用于该api类
    private static final int[] failCodes = {11001, 11002, 11003, 11004, 11005, 11006};

    /**
     * 查询视频状态
     *
     * @param channelId         直播频道号
     * @param reconnectCount    连接失败重试次数
     * @param listener          返回正确和错误回调
     */
    public void getLive_Status(String channelId, int reconnectCount, final PolyvLive_StatusNorListener listener) {
        String url = String.format(APIURL, channelId);
        init(url, "GET", reconnectCount, false, true);
        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) throws JSONException {
                // A body that is not a JSON object makes this constructor throw JSONException,
                // which the success signature lets propagate out of the callback.
                JSONObject jsonObject = new JSONObject(data);
                // optInt yields 0 when "code" is missing or not numeric, so such a reply fails
                // with the message "code is 0, ...".
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    callOnSuccess(listener, new NetUtilOnListener() {
                        @Override
                        public void on() {
                            // Worked example: data "true,ppt" splits into ["true", "ppt"], giving
                            // hasLive true and isPpt true; "false,normal" gives false and false.
                            String[] dataParts = jsonObject.optString("data").split(",");
                            boolean hasLive = "true".equals(dataParts[0]);//是否处于直播状态
                            boolean isPpt = "ppt".equals(dataParts[1]);//是否为ppt类型
                            listener.success(hasLive, isPpt);
                        }
                    });
                } else {
                    String message = jsonObject.optString("message");
                    if (listener != null) {
                        // Fails with 11006 and the server's text; for example, code 403 with
                        // message "forbidden" yields "code is 403, message is forbidden".
                        listener.fail("code is " + code + ", message is "+message,  failCodes[5]);
                    }
                }
            }
        }, failCodes);
    }

    /**
     * 查询视频状态
     *
     * @param channelId         直播频道号
     * @param interFixedStatus  每次请求的间隔毫秒数
     * @param initialDelay      首次请求前的延时毫秒数
     * @param limitRePingCount  传给 initS 的请求参数
     * @param listener          返回正确和错误回调
     */
    public void getLive_Status(String channelId, long interFixedStatus, long initialDelay, int limitRePingCount, final PolyvLive_StatusNorListener listener) {
        String url = String.format(APIURL, channelId);
        // The retry count goes to initS. The initial delay and the interval between requests go
        // to getDataS.
        initS(url, "GET", limitRePingCount, false, true);
        getDataS(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) throws JSONException {
                // The variable is final because the anonymous NetUtilOnListener below reads it
                // after this method body has built it.
                final JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.optInt("code");
                if(code == 200){
                    callOnSuccess(listener, new NetUtilOnListener() {
                        @Override
                        public void on() {
                            // Parsing is the same as in the single-request overload, repeated for
                            // each polled reply.
                            String[] dataParts = jsonObject.optString("data").split(",");
                            boolean hasLive = "true".equals(dataParts[0]);//是否处于直播状态
                            boolean isPpt = "ppt".equals(dataParts[1]);//是否为ppt类型
                            listener.success(hasLive, isPpt);
                        }
                    });
                }else{
                    String message = jsonObject.optString("message");
                    if (listener != null) {
                        // A non-200 polled reply reports 11006 directly to the listener.
                        listener.fail("code is " + code + ", message is "+message,  failCodes[5]);
                    }
                }
            }
        }, failCodes, initialDelay, interFixedStatus);
    }

    /**
     * 同 {@link #getLive_Status(String, long, long, int, PolyvLive_StatusNorListener)}，limitRePingCount 为 1
     */
    public void getLive_Status(String stream, long interFixedStatus, long initialDelay, PolyvLive_StatusNorListener listener) {
        // Delegates with limitRePingCount 1; the parameter named stream is used as the channel ID.
        getLive_Status(stream, interFixedStatus, initialDelay, 1, listener);
    }

    /**
     * 同 {@link #getLive_Status(String, int, PolyvLive_StatusNorListener)}，reconnectCount 为 1
     */
    public void getLive_Status(String stream, PolyvLive_StatusNorListener listener) {
        // The int literal 1 picks the single-request overload, so it retries once.
        getLive_Status(stream, 1, listener);
    }

    /**
     * 以同步的方式查询视频状态
     *
     * @param channelJsonEntity 通过JSON数据的转换得到的频道对象
     * @param reconnectCount    连接失败重试次数
     * @param listener          返回正确和错误回调
     * @param stopListener      网络请求监听
     */
    public static void syncGetLive_Status(PolyvLiveChannelJsonEntity channelJsonEntity,
                                          int reconnectCount,
                                          @NonNull final PolyvLive_StatusListener listener,
                                          NetUtilGetListener stopListener) {
        // Only channelId is taken from the entity for the URL; playbackUrl is read later to decide
        // the first success flag.
        String url = String.format(APIURL, channelJsonEntity.channelId);
        // The NetUtil returned here must be the one passed as the last argument of syncGetData.
        final NetUtil multiVideo = syncInit(url, "GET", reconnectCount, false, true, stopListener);
        syncGetData(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) throws JSONException {
                final JSONObject jsonObject = new JSONObject(data);
                int code = jsonObject.optInt("code");
                // The branch order is reversed from the instance methods, but the rule is the
                // same: any code other than 200 fails with 11006.
                if(code != 200){
                    String message = jsonObject.optString("message");
                    if (listener != null) {
                        listener.fail("code is "+ code + ", message is "+message,  failCodes[5]);
                    }
                }else{
                    String[] dataParts = jsonObject.optString("data").split(",");
                    boolean hasLive = "true".equals(dataParts[0]);//是否处于直播状态
                    boolean isPpt = "ppt".equals(dataParts[1]);//是否为ppt类型
                    // Worked example: data "false,ppt" with a non-empty playbackUrl gives (true,
                    // false, true), while "true,normal" gives (false, true, false) whatever the
                    // URL.
                    if (listener != null) {
                        //直播结束且有回放地址（hasEndPlayback）、直播状态、是否为ppt类型
                        listener.success(!hasLive && !TextUtils.isEmpty(channelJsonEntity.playbackUrl), hasLive, isPpt);
                    }
                }
            }
        }, failCodes , multiVideo);
    }
}
