/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the player view inside the live player view.
 */
package com.easefun.polyvsdk.live.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * The live player's own player view, knowing the live player view it belongs to.
 */
public class PolyvVideoContainerView extends PolyvIjkPlayerView {

    private PolyvBaseVideoView videoView;

    public PolyvVideoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvVideoContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVideoView(PolyvBaseVideoView videoView) {
        this.videoView = videoView;
    }
}
