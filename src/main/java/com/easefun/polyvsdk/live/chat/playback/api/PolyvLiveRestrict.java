/*
 * Asks the server whether a user may watch a given video id and reports the canWatch flag together
 * with the server's errorCode string. getTips then turns such an errorCode into a fixed message
 * string. Any code it does not list gets a generic fallback message.
 */
package com.easefun.polyvsdk.live.chat.playback.api;

import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveRestrictListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :验证是否允许观看的信息类
 */
public class PolyvLiveRestrict extends NetUtilApiH1 {

    /**
     * Takes the user id and then the vid as query values, inserted as given with no encoding.
     */
    private static final String APIURL = "http://live.polyv.net/service/v2/restrict.json?uid=%s&vid=%s";
    /**
     * Block of fail codes handed to the network helper, distinct from the other API classes.
     */
    private static final int[] failCodes = {14001, 14002, 14003, 14004, 14005};

    /**
     * The request state is stored on this instance by init, and the result is delivered through
     * callOnSuccess.
     */
    public void getLiveRestrict(final String userId, final String vid, final int reconnectCount, final PolyvLiveRestrictListener listener) {
        String url = String.format(APIURL, userId, vid);

        init(url, "GET", reconnectCount, false, true);

        getData(listener, new NetUtilCallListener() {
            @Override
            public void success(String data) throws JSONException {
                // A body that is not a JSON object throws here and is left to the helper.
                JSONObject json = new JSONObject(data);
                // optBoolean returns false when canWatch is absent or not boolean, so a response
                // without it reads as not allowed to watch.
                final boolean isCanWatch = json.optBoolean("canWatch");
                // optString returns an empty string when errorCode is absent, which getTips maps
                // to its fallback message.
                final String errorCode = json.optString("errorCode");

                callOnSuccess(listener, new NetUtilOnListener() {
                    @Override
                    public void on() {
                        listener.success(isCanWatch, errorCode);
                    }
                });
            }
        }, failCodes);
    }

    /**
     * Convenience overload allowing one reconnect.
     */
    public void getLiveRestrict(final String userId, final String vid, final PolyvLiveRestrictListener listener) {
        getLiveRestrict(userId, vid, 1, listener);
    }

    /**
     * The errorCode values that getTips recognises, compared by exact string match.
     */
    public static final String ERRORCODE_1 = "LIVE-#001";
    public static final String ERRORCODE_2 = "LIVE-#002";
    public static final String ERRORCODE_3 = "LIVE-#003";
    public static final String ERRORCODE_4 = "LIVE-#004";
    public static final String ERRORCODE_5 = "LIVE-#005";
    public static final String ERRORCODE_6 = "LIVE-#006";
    public static final String ERRORCODE_7 = "LIVE-#007";
    public static final String ERRORCODE_8 = "LIVE-#008";
    public static final String ERRORCODE_9 = "LIVE-#009";
    public static final String ERRORCODE_10 = "LIVE-#010";
    public static final String ERRORCODE_11 = "LIVE-#011";
    public static final String ERRORCODE_12 = "LIVE-#012";
    public static final String ERRORCODE_13 = "LIVE-#013";

    /**
     * Java's switch on a String calls hashCode first, so a null errorCode throws
     * NullPointerException. Values from getLiveRestrict are never null, because optString supplies
     * a default. Each listed constant returns its own fixed message.
     */
    public String getTips(String errorCode) {
        switch (errorCode) {
            case ERRORCODE_1:
                //\u4f20\u5165\u7684\u53c2\u6570\u975e\u6cd5
                return "传入的参数非法";
            case ERRORCODE_2:
                //\u7528\u6237\u72b6\u6001\u5f02\u5e38
                return "用户状态异常";
            case ERRORCODE_3:
                //\u670d\u52a1\u5df2\u8fc7\u671f
                return "服务已过期";
            case ERRORCODE_4:
                //\u76f4\u64ad\u9891\u9053\u4e0d\u5b58\u5728\u6216\u5df2\u5173\u95ed
                return "直播频道不存在或已关闭";
            case ERRORCODE_5:
                //\u76f4\u64ad\u53ef\u7528\u5206\u949f\u6570\u4e0d\u8db3
                return "直播可用分钟数不足";
            case ERRORCODE_6:
                //\u5df2\u8fbe\u5230\u6700\u5927\u540c\u65f6\u5728\u7ebf\u89c2\u770b\u4eba\u6570
                return "已达到最大同时在线观看人数";
            case ERRORCODE_7:
                //\u7f51\u7ad9\u767d\u540d\u5355\u9650\u5236
                return "网站白名单限制";
            case ERRORCODE_8:
                //\u7f51\u7ad9\u9ed1\u540d\u5355\u9650\u5236
                return "网站黑名单限制";
            case ERRORCODE_9:
                //\u5730\u533a\u767d\u540d\u5355\u9650\u5236
                return "地区白名单限制";
            case ERRORCODE_10:
                //\u5730\u533a\u9ed1\u540d\u5355\u9650\u5236
                return "地区黑名单限制";
            case ERRORCODE_11:
                //json\u52a0\u8f7d\u5931\u8d25/\u89e3\u6790\u9519\u8bef
                return "json加载失败/解析错误";
            case ERRORCODE_12:
                //\u6388\u6743\u52a0\u8f7d\u5931\u8d25/\u89e3\u6790\u9519\u8bef/\u4e0d\u901a\u8fc7
                return "授权加载失败/解析错误/不通过";
            case ERRORCODE_13:
                //\u670d\u52a1\u5668\u7981\u6b62\u64ad\u653e
                return "服务器禁止播放";
        }
        // Reached for any code not listed above, including the empty string.
        return "未知错误";
    }
}
