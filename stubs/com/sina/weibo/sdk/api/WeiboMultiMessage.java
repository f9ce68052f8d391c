/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): a post with text and image.
 */
package com.sina.weibo.sdk.api;

/**
 * What WbShareHandler.shareMessage posts.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
