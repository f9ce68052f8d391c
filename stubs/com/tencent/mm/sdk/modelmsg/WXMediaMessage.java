/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the message a share request carries.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared message: its media object, title, description and thumbnail bytes.
 */
public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * What a message carries: a web page or an image.
     */
    public interface IMediaObject {
    }
}
