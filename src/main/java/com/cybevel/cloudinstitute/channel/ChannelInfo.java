/*
 * Supplies a default start-screen image and reads the channel name Walle wrote into the APK,
 * returning the given default string when none is found.
 */
package com.cybevel.cloudinstitute.channel;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.meituan.android.walle.WalleChannelReader;

public abstract class ChannelInfo {
    public int getStartImage(Context context) {
        return R.drawable.start_;
    }

    public String getChannel(Context context) {
        return WalleChannelReader.getChannel(context.getApplicationContext(), "channel_beta_1.4.1");
    }
}
