/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): base of the advert player view. Play calls go through AdvertDelegate to the player view;
 * the advert, remind and end hooks call the listeners set here, the player event hooks have no
 * listeners in this app and do nothing.
 */
package com.easefun.polyvsdk.live.video.auxiliary;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoViewListener;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Advert player base: listeners, hooks and the player of the advert player view.
 */
public class BaseVideoView extends AdvertDelegate {

    /** The player view's current player, null when there is none. */
    protected IMediaPlayer mediaPlayer;
    private PolyvLiveVideoViewListener.OnAdvertisementOutListener onAdvertisementOutListener;
    private PolyvLiveVideoViewListener.OnAdvertisementCountDownListener onAdvertisementCountDownListener;
    private PolyvLiveVideoViewListener.OnRemindCallbackListener onRemindCallbackListener;
    private PolyvLiveVideoViewListener.OnAuxiliaryPlayEndListener onAuxiliaryPlayEndListener;

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnAdvertisementOutListener(PolyvLiveVideoViewListener.OnAdvertisementOutListener listener) {
        onAdvertisementOutListener = listener;
    }

    public void setOnAdvertisementCountDownListener(PolyvLiveVideoViewListener.OnAdvertisementCountDownListener listener) {
        onAdvertisementCountDownListener = listener;
    }

    public void setOnRemindCallback(PolyvLiveVideoViewListener.OnRemindCallbackListener listener) {
        onRemindCallbackListener = listener;
    }

    public void setOnAuxiliaryPlayEndListener(PolyvLiveVideoViewListener.OnAuxiliaryPlayEndListener listener) {
        onAuxiliaryPlayEndListener = listener;
    }

    /** Drops the player's listeners and the ones set here. */
    public void clearListener() {
        super.setOnPreparedListener(null);
        super.setOnCompletionListener(null);
        super.setOnErrorListener(null);
        super.setOnInfoListener(null);
        onAdvertisementOutListener = null;
        onAdvertisementCountDownListener = null;
        onRemindCallbackListener = null;
        onAuxiliaryPlayEndListener = null;
    }

    protected void callOnAdvertisementOutListenerOut(PolyvLiveChannelVO.ADMatter adMatter) {
        if (onAdvertisementOutListener != null) {
            onAdvertisementOutListener.onOut(adMatter);
        }
    }

    protected void callOnAdvertisementOutListenerClick(PolyvLiveChannelVO.ADMatter adMatter) {
        if (onAdvertisementOutListener != null) {
            onAdvertisementOutListener.onClick(adMatter);
        }
    }

    protected void callOnAdvertisementCountDownListenerCountDown(int secondsLeft) {
        if (onAdvertisementCountDownListener != null) {
            onAdvertisementCountDownListener.onCountDown(secondsLeft);
        }
    }

    protected void callOnAdvertisementCountDownListenerEnd(PolyvLiveChannelVO.ADMatter adMatter) {
        if (onAdvertisementCountDownListener != null) {
            onAdvertisementCountDownListener.onEnd(adMatter);
        }
    }

    protected void callOnRemindCallbackListener() {
        if (onRemindCallbackListener != null) {
            onRemindCallbackListener.callback();
        }
    }

    protected void callOnAuxiliaryPlayEndListener(boolean continuePlay) {
        if (onAuxiliaryPlayEndListener != null) {
            onAuxiliaryPlayEndListener.onEnd(continuePlay);
        }
    }

    // Player event hooks.

    protected void callOnPreparedListener() {
    }

    protected void callOnVideoPlayListener() {
    }

    protected void callOnVideoPauseListener() {
    }

    protected void callOnCompletionListener() {
    }

    protected void callOnErrorListener(int what, int extra) {
    }

    protected void callOnInfoListener(int what, int extra) {
    }

    protected void callOnSeekCompleteListener() {
    }

    protected void callOnVideoSizeChangedListener(int width, int height, int sarNum, int sarDen) {
    }
}
