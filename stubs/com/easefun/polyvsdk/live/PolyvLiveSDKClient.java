/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the SDK client that decrypts channel data. The app never gives it a decryption key, so it
 * decrypts nothing and answers "" (callers take that as "aes decrypt string is empty").
 */
package com.easefun.polyvsdk.live;

/**
 * The one SDK client.
 */
public class PolyvLiveSDKClient {

    private static final PolyvLiveSDKClient instance = new PolyvLiveSDKClient();

    private PolyvLiveSDKClient() {
    }

    public static PolyvLiveSDKClient getInstance() {
        return instance;
    }

    /**
     * Channel JSON from the encrypted body of a channel response; "" without a decryption key.
     */
    public String getChannelData2String(String body) {
        return "";
    }
}
