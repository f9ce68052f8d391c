/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): base of the play controls a host puts over the live player.
 */
package com.easefun.polyvsdk.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.ijk.widget.media.IMediaController;

/**
 * Play controls made by the host: shown, hidden, released with the player and destroyed with it.
 */
public abstract class PolyvLiveMediaController extends FrameLayout implements IMediaController {

    public PolyvLiveMediaController(Context context) {
        super(context);
    }

    public PolyvLiveMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void release();

    public abstract void destroy();
}
