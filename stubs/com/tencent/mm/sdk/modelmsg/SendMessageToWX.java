/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the share request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Share to WeChat.
 */
public class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * Shares message to a chat (scene 0) or to the timeline (scene 1).
     */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
