/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the player view inside the advert player view.
 */
package com.easefun.polyvsdk.live.video.auxiliary;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.easefun.polyvsdk.live.video.PolyvIjkPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The advert player's own player view; it keeps the advert player's mediaPlayer in step with its
 * player.
 */
public class AdvertPlayerView extends PolyvIjkPlayerView implements IAdvertIjkVideoView {

    private BaseVideoView parentVideoView;

    public AdvertPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdvertPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setParentVideoView(BaseVideoView parentVideoView) {
        this.parentVideoView = parentVideoView;
    }

    @Override
    protected void onMediaPlayerChanged(IMediaPlayer mediaPlayer) {
        if (parentVideoView != null) {
            parentVideoView.mediaPlayer = mediaPlayer;
        }
    }
}
