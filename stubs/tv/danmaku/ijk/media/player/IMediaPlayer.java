/*
 * Stand-in for the ijk media player (tv.danmaku.ijk.media.player): the player interface and its listeners.
 */
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A media player: source, prepare, play controls and event listeners.
 */
public interface IMediaPlayer {

    /** Info: playback stalls to fill its buffer. */
    int MEDIA_INFO_BUFFERING_START = 701;
    /** Info: the buffer is full again. */
    int MEDIA_INFO_BUFFERING_END = 702;

    /** The surface that shows the picture; null takes it away. */
    void setDisplay(SurfaceHolder sh);

    /**
     * This declares only part of ijkplayer's IMediaPlayer, which also has setSurface,
     * getVideoWidth, getVideoHeight, setVolume and more.
     */
    void setDataSource(String path) throws IOException;

    String getDataSource();

    /** Prepares the source; the outcome comes to the prepared or the error listener. */
    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setLooping(boolean looping);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
