/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a shared image.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * An image given as encoded bytes.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
