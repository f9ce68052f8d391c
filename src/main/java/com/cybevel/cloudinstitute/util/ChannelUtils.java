/*
 * Reads the build's distribution channel through one shared ChannelInfo with an empty body, so the
 * value comes from ChannelInfo's own getChannel.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;

import com.cybevel.cloudinstitute.channel.ChannelInfo;

/**
 * The distribution channel of this build, sent with sign-in and registration requests.
 */
public class ChannelUtils {
    private static final ChannelInfo CHANNEL_INFO = new ChannelInfo() {
    };

    public static String getChannel(Context context) {
        return CHANNEL_INFO.getChannel(context);
    }
}
