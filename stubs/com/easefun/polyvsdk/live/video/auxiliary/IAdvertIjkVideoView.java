/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the player view under the advert player.
 */
package com.easefun.polyvsdk.live.video.auxiliary;

import android.net.Uri;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The play calls the advert player hands on to its player view.
 */
public interface IAdvertIjkVideoView {

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void clearUri();

    int getAudioSessionId();

    int getBufferPercentage();

    int getCurrentPosition();

    int getCurrentState();

    int getDuration();

    IMediaPlayer getMediaPlayer();

    int getStatePauseCode();

    SurfaceHolder getSurfaceHolder();

    boolean isInPlaybackStateForwarding();

    boolean isPlaying();

    void pause();

    void release(boolean clearTargetState);

    void seekTo(int msec);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setRender(int render);

    void setVideoPath(String path);

    void setVideoURI(Uri uri);

    void start();

    void stopPlayback();
}
