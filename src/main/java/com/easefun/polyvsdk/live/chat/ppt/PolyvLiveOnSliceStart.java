/*
 * Parses a slice-start document event from a JSON string into an immutable object that holds push
 * metadata and a nested payload with an image id, a page number and a camera flag. jsonToObject
 * reads every field leniently, so missing top-level keys become empty strings or zero. The nested
 * Data is always built, even when "data" is absent, and -1 marks each value that was not sent. The
 * constructor fills a field declared outside this class, and toString exists only for logging.
 */
package com.easefun.polyvsdk.live.chat.ppt;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【liveType=PPT 专属】文档类消息事件
 */

public class PolyvLiveOnSliceStart extends PolyvLiveOnSliceParent {

    /**
     * jsonToObject never compares the parsed EVENT with this name, so any JSON object parses into
     * this type.
     */
    public static final String THE_EVENT = "onSliceStart";
    /**
     * 时间戳
     */
    public final long pushtime;
    /**
     * web端组件编号(roomId唯一标识)
     */
    public final long roomId;
    /**
     * 人次id
     */
    public final String sessionId;
    /**
     * 接受消息的时间
     */
    public final long timeStamp;
    public final Data data;

    public PolyvLiveOnSliceStart(String EVENT, long pushtime, long roomId, String sessionId, long timeStamp, Data data) {
        // EVENT is not declared in this class, so it is assigned here rather than kept as a final
        // field of this type.
        this.EVENT = EVENT;
        this.pushtime = pushtime;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.timeStamp = timeStamp;
        this.data = data;
    }

    public static PolyvLiveOnSliceStart jsonToObject(String json) throws JSONException {
        // Only this line can throw JSONException, for text that is not a JSON object; every later
        // read uses an opt method that returns a default instead of throwing.
        JSONObject jsonObject = new JSONObject(json);
        String EVENT = jsonObject.optString("EVENT");
        long pushtime = jsonObject.optLong("pushtime");
        long roomId = jsonObject.optLong("roomId");
        String sessionId = jsonObject.optString("sessionId");
        long timeStamp = jsonObject.optLong("timeStamp");
        JSONObject jsonAttribute = jsonObject.optJSONObject("data");
        // The -1 defaults cover both a missing "data" object and a missing key inside it, e.g.
        // {"data":{"pageId":3}} yields autoId -1, pageId 3, isCamClosed -1.
        long autoId = -1;
        int pageId = -1;
        int isCamClosed = -1;
        if (jsonAttribute != null) {
            autoId = jsonAttribute.optLong("autoId", -1);
            pageId = jsonAttribute.optInt("pageId", -1);
            isCamClosed = jsonAttribute.optInt("isCamClosed", -1);
        }
        // Data is never null, so readers must test the -1 values rather than test data for null.
        Data data = new Data(autoId, pageId, isCamClosed);
        return new PolyvLiveOnSliceStart(EVENT, pushtime, roomId, sessionId, timeStamp, data);
    }

    @Override
    public String toString() {
        return "PolyvLiveOnSliceStart{" +
                "EVENT='" + EVENT + '\'' +
                ", pushtime=" + pushtime +
                ", roomId=" + roomId +
                ", sessionId='" + sessionId + '\'' +
                ", timeStamp=" + timeStamp +
                ", data=" + data +
                '}';
    }

    /**
     * Serializable payload of the event; only this nested type declares Serializable here.
     */
    public static class Data implements Serializable {
        /**
         * 文档图片id
         */
        public final long autoId;
        /**
         * 文档页码
         */
        public final int pageId;
        /**
         * 摄像头是否关闭
         */
        public final int isCamClosed;

        public Data(long autoId, int pageId, int isCamClosed) {
            this.autoId = autoId;
            this.pageId = pageId;
            this.isCamClosed = isCamClosed;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "autoId=" + autoId +
                    ", pageId=" + pageId +
                    ", isCamClosed=" + isCamClosed +
                    '}';
        }
    }

}
