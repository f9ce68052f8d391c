/*
 * Fetches a channel's configuration JSON and parses it into a PolyvLiveChannelJsonEntity, in a
 * blocking static form and an instance form built on the inherited request helpers. Both forms
 * first request the plain JSON URL. Only if parsing that response throws do they make a second
 * request to the encrypted URL. For that request, the "body" field is decoded by
 * getChannelData2String before the same parser runs. Only the fallback request uses the caller's
 * reconnect count; the first request is always made with 0.
 */
package com.easefun.polyvsdk.live.chat.playback.api;

import android.support.annotation.NonNull;

import com.easefun.polyvsdk.live.PolyvLiveSDKClient;
import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveChannelJsonEntity;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveChannelJsonListener;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :请求频道JSON的信息类
 */
public class PolyvLiveChannelJson extends NetUtilApiH1 {

    /**
     * Encrypted variant, used only as the fallback: its JSON response carries the payload in a
     * "body" field that must be decoded first.
     */
    private static final String APIURL1 = "https://player.polyv.net/liveservice/v1/encrypted_%s_%s.json";
    /**
     * Plain variant, always tried first; both templates take the user id and then the channel id.
     */
    private static final String APIURL2 = "https://player.polyv.net/service/v1/channel_%s_%s.json";
    /**
     * Codes handed to the network helper for this API; each API class in this package uses its own
     * block of five codes.
     */
    private static final int[] failCodes = {8001, 8002, 8003, 8004, 8005};

    //同步的
    public static void syncGetChannelJson(final String userId, final String channelId, final int reconnectCount, @NonNull final PolyvLiveChannelJsonListener listener, final NetUtilGetListener netUtilGetListener) {
        // Reconnect count 0 here, so the caller's reconnectCount only governs the fallback request
        // below; netUtilGetListener receives the NetUtil so an owner can shut it down later.
        final NetUtil netUtil = syncInit(String.format(APIURL2, userId, channelId), "GET", 0, false, true, netUtilGetListener);

        // Failures and reconnect notices from the helper go to listener, which is typed as both
        // the request listener and the success target.
        syncGetData1(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) {
                // The entity and flag live outside the try so the listener call happens outside
                // it; an exception thrown by listener.success then cannot be mistaken for a parse
                // error and trigger the fallback.
                PolyvLiveChannelJsonEntity parsedEntity = null;
                boolean parsed = false;
                try {
                    parsedEntity = PolyvLiveChannelJsonEntity.jsonToObject(data);
                    // Set only after jsonToObject returns, so even a null entity counts as parsed
                    // and skips the fallback.
                    parsed = true;
                } catch (Exception e) {
                }
                // Any exception from the parser leaves parsed false and falls through to the
                // second request instead of reporting a failure.
                if (parsed) {
                    if (listener != null) {
                        listener.success(parsedEntity);
                    }
                    return;
                }
                //防止解析错误 进行一次重试
                final NetUtil netUtil = syncInit(String.format(APIURL1, userId, channelId), "GET", reconnectCount, false, true, netUtilGetListener);

                // The outer NetUtil is shadowed by the new one; the owner's netUtilGetListener is
                // called again with it, so a later shutdown targets the fallback request.
                syncGetData(listener, new NetUtilCallListener() {
                    @Override
                    public void success(String data) throws JSONException {
                        // optString yields an empty string when "body" is absent, so a missing
                        // body reaches the decoder rather than failing here; JSON or parse errors
                        // propagate out of success to the helper.
                        data = PolyvLiveSDKClient.getInstance().getChannelData2String(new JSONObject(data).optString("body"));
                        PolyvLiveChannelJsonEntity channelJsonEntity = PolyvLiveChannelJsonEntity.jsonToObject(data);

                        if (listener != null) {
                            listener.success(channelJsonEntity);
                        }
                    }
                }, failCodes, netUtil);
            }
        }, failCodes, netUtil);
    }

    //异步的
    public void getChannelJson(final String userId, final String channelId, final int reconnectCount, final PolyvLiveChannelJsonListener listener) {
        // Same two-step order as the static form, but the request configuration is stored on this
        // instance, so calls on one instance must not overlap.
        init(String.format(APIURL2, userId, channelId), "GET", 0, false, true);

        // getData1 is paired with init and getData22 with init2, keeping the first and fallback
        // requests on separate helper slots.
        getData1(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) {
                // Unlike the static form, callOnSuccess sits inside the try; the return after it
                // prevents a fallback once success has been dispatched.
                try {
                    final PolyvLiveChannelJsonEntity channelJsonEntity = PolyvLiveChannelJsonEntity.jsonToObject(data);

                    callOnSuccess(listener, new NetUtilOnListener() {
                        @Override
                        public void on() {
                            listener.success(channelJsonEntity);
                        }
                    });
                    // Reached only when jsonToObject did not throw; without it the fallback
                    // request would run as well.
                    return;
                } catch (Exception e) {
                }
                //防止解析错误 进行一次重试
                String url = String.format(APIURL1, userId, channelId);

                // Caller's reconnectCount applies here, matching the static form.
                init2(url, "GET", reconnectCount, false, true);

                getData22(listener, new NetUtilCallListener() {
                    @Override
                    public void success(String data) throws JSONException {
                        // Same body-decoding step as the static form; a throw here is left to the
                        // helper rather than caught.
                        data = PolyvLiveSDKClient.getInstance().getChannelData2String(new JSONObject(data).optString("body"));
                        final PolyvLiveChannelJsonEntity channelJsonEntity = PolyvLiveChannelJsonEntity.jsonToObject(data);

                        callOnSuccess(listener, new NetUtilOnListener() {
                            @Override
                            public void on() {
                                listener.success(channelJsonEntity);
                            }
                        });
                    }
                }, failCodes);
            }
        }, failCodes);
    }

    /**
     * Convenience overload that allows one reconnect for the fallback request.
     */
    public void getChannelJson(final String userId, final String channelId, final PolyvLiveChannelJsonListener listener) {
        getChannelJson(userId, channelId, 1, listener);
    }
}
