/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the public face of the advert player view.
 */
package com.easefun.polyvsdk.live.video.auxiliary;

import android.net.Uri;
import android.view.View;

import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * What the live player does with its advert player.
 */
public interface IPolyvLiveAuxiliaryVideoView {

    void setData(PolyvLiveChannelVO channelVO);

    /**
     * @param startPosition milliseconds already spent, added to the advert's reported position
     */
    void setData(PolyvLiveChannelVO channelVO, int startPosition);

    void setPlayId(String playId);

    void setOpenAd(boolean open);

    /**
     * @param time seconds before the advert's end at which the remind callback runs; 0 for none
     */
    void setOpenRemind(boolean open, int time);

    void setPlayerBufferingIndicator(View view);

    /** Shows the layer and plays the channel's advert, or closes the layer when there is none. */
    void playNext();

    void runPauseAdvert();

    boolean isRunning();

    void hide();

    void start();

    void pause();

    void release();

    void release(boolean clearTargetState);

    void destroy();

    IMediaPlayer getMediaPlayer();

    void setVideoPath(String path);

    void setVideoURI(Uri uri);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);
}
