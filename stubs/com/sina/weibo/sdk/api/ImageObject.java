/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): the image part of a share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Image of a Weibo post.
 */
public class ImageObject {

    private Bitmap image;

    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
