/*
 * Parses the channel-settings reply into a status and a Result holding the channel's display and
 * access settings. jsonToObject first rejects any status other than "success" by throwing, and
 * puts the server's "result" text into the exception message when there is one. Otherwise it reads
 * each field of the "result" object as a string, and fields that are missing come back empty. Only
 * coverImg is rewritten, turning relative addresses into absolute http ones. Result also defines
 * the known liveType values to compare against.
 */
package com.easefun.polyvsdk.live.chat.ppt.api.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 获取直播间信息实体类
 */
public class PolyvLiveMessageEntity {
    /**
     * 状态码
     */
    public final String status;

    /**
     * Exact and case-sensitive: "SUCCESS" or "ok" is treated as a failure.
     */
    private static final String STATUS_SUCCESS = "success";
    /**
     * 结果
     */
    public final Result result;

    public PolyvLiveMessageEntity(String status, Result result) {
        this.status = status;
        this.result = result;
    }

    public static PolyvLiveMessageEntity jsonToObject(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String status = jsonObject.optString("status");
        // {"status":"error","result":"no channel"} throws Exception("no channel"), while
        // {"status":"error"} throws Exception("status is error").
        if (!STATUS_SUCCESS.equals(status)) {
            String message = jsonObject.optString("result");
            if (!TextUtils.isEmpty(message)) {
                throw new Exception(message);
            } else {
                throw new Exception("status is " + status);
            }
        }
        JSONObject jsonResult = jsonObject.optJSONObject("result");

        String channelId = jsonResult.optString("channelId");
        String name = jsonResult.optString("name");
        String splashEnabled = jsonResult.optString("splashEnabled");
        String splashImg = jsonResult.optString("splashImg");
        String coverImg = jsonResult.optString("coverImg");
        if (coverImg.startsWith("//")) {
            coverImg = "http:" + coverImg;
        } else if (coverImg.startsWith("/")) {
            coverImg = "http://livestatic.cdn-vendor.example" + coverImg;
        }
        String authType = jsonResult.optString("authType");
        String authCode = jsonResult.optString("authCode");
        String customKey = jsonResult.optString("customKey");
        String customUri = jsonResult.optString("customUri");
        // Compared by callers against "ppt", and Result's constants give the other known values.
        String liveType = jsonResult.optString("liveType");
        String price = jsonResult.optString("price");
        Result result = new Result(channelId, name, splashEnabled, splashImg, coverImg, authType, authCode, customKey, customUri, liveType, price);
        return new PolyvLiveMessageEntity(status, result);
    }

    @Override
    public String toString() {
        return "PolyvLiveMessageEntity{" +
                "status='" + status + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Holds the channel settings as raw strings, with no parsing of flags such as splashEnabled or
     * price.
     */
    public static class Result {

        /**
         * 直播类型：PPT
         */
        public static final String LIVETYPE_PPT = "ppt";
        /**
         * 直播类型：普通
         */
        public static final String LIVETYPE_ALONE = "alone";
        /**
         * 直播类型：PPT和插播分离
         */
        @Deprecated
        public static final String LIVETYPE_DOUBLE = "double";

        /**
         * 频道ID
         */
        public final String channelId;
        /**
         * 直播间名称
         */
        public final String name;
        /**
         * 是否开启片头
         */
        public final String splashEnabled;
        /**
         * 开启之后的图片地址
         */
        public final String splashImg;
        /**
         * 直播间封面
         */
        public final String coverImg;
        /**
         * 验证类型
         */
        public final String authType;
        /**
         * 登录码地址
         */
        public final String authCode;
        /**
         * 自定义关键字段
         */
        public final String customKey;
        /**
         * 自定义字段链接地址
         */
        public final String customUri;
        /**
         * 直播类型
         */
        public final String liveType;
        /**
         * 收费方式
         */
        public final String price;

        /**
         * Stores each value exactly as given; the parser passes only normalised coverImg, and
         * every other field untouched.
         */
        public Result(String channelId, String name, String splashEnabled, String splashImg, String coverImg,
                      String authType, String authCode, String customKey, String customUri, String liveType, String price) {
            this.channelId = channelId;
            this.name = name;
            this.splashEnabled = splashEnabled;
            this.splashImg = splashImg;
            this.coverImg = coverImg;
            this.authType = authType;
            this.authCode = authCode;
            this.customKey = customKey;
            this.customUri = customUri;
            this.liveType = liveType;
            this.price = price;
        }

        /**
         * For logging only, and it includes authCode and customKey in plain text.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "channelId='" + channelId + '\'' +
                    ", name='" + name + '\'' +
                    ", splashEnabled='" + splashEnabled + '\'' +
                    ", splashImg='" + splashImg + '\'' +
                    ", coverImg='" + coverImg + '\'' +
                    ", authType='" + authType + '\'' +
                    ", authCode='" + authCode + '\'' +
                    ", customKey='" + customKey + '\'' +
                    ", customUri='" + customUri + '\'' +
                    ", liveType='" + liveType + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }
}
