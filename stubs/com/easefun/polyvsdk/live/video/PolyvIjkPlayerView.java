/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the player view under the live and the advert players. It plays through the ijk player,
 * which cannot decode here, so a source ends in the error state and the error listener is told.
 */
package com.easefun.polyvsdk.live.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.ijk.widget.media.IMediaController;
import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.ijk.widget.media.SurfaceRenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A render view and an ijk player with the usual states: error -1, idle 0, preparing 1,
 * prepared 2, playing 3, paused 4, completed 5.
 */
public class PolyvIjkPlayerView extends FrameLayout {

    private static final String TAG = "PolyvIjkPlayerView";
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private SurfaceRenderView renderView;
    private boolean looping;
    private boolean clearCanvasInStart;
    private int currentAspectRatio;
    private int bufferPercentage;
    /** android.util.Log priority from which the player logs. */
    private int ijkLogLevel = Log.INFO;
    private IMediaController mediaController;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public PolyvIjkPlayerView(Context context) {
        this(context, null);
    }

    public PolyvIjkPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvIjkPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRender(0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvIjkPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setRender(0);
    }

    public void setIjkLogLevel(int level) {
        ijkLogLevel = level;
    }

    /**
     * Puts a new render view in place of the old one. Every kind of render is a SurfaceView
     * here.
     */
    public void setRender(int render) {
        if (renderView != null) {
            removeView(renderView);
        }
        renderView = new SurfaceRenderView(getContext());
        renderView.setAspectRatio(currentAspectRatio);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    public SurfaceHolder getSurfaceHolder() {
        return renderView.getHolder();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingUpdateListener);
        player.setLooping(looping);
        player.setDataSource(uri.toString());
        mediaPlayer = player;
        onMediaPlayerChanged(mediaPlayer);
        if (ijkLogLevel <= Log.INFO) {
            Log.i(TAG, "open " + uri);
        }
        player.prepareAsync();
        currentState = STATE_PREPARING;
    }

    /**
     * Told each time the player is made or released (null).
     */
    protected void onMediaPlayerChanged(IMediaPlayer mediaPlayer) {
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (ijkLogLevel <= Log.ERROR) {
                Log.e(TAG, "error " + what + "," + extra + " playing " + mp.getDataSource());
            }
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Drops the four listeners. */
    public void clearListener() {
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    /** Forgets the source, so resume has nothing to open. */
    public void clearUri() {
        uri = null;
    }

    /** The player takes no options here, so there are none to clear. */
    public void clearOptionParameters() {
    }

    /**
     * @param clear whether start clears the surface first
     */
    public void clearCanvasInStart(boolean clear) {
        clearCanvasInStart = clear;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
    }

    /** Plays now when prepared, or as soon as the player is. */
    public void start() {
        if (isInPlaybackStateForwarding()) {
            if (clearCanvasInStart) {
                clearSurface();
            }
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackStateForwarding() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /** Opens the same source again. */
    public void resume() {
        openVideo();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        release(true);
    }

    /**
     * Releases the player and hides the controls.
     *
     * @param clearTargetState also forget that play or pause was asked for
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            onMediaPlayerChanged(null);
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            if (mediaController != null) {
                mediaController.hide();
            }
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** True once the player is prepared and not failed, released or preparing. */
    public boolean isInPlaybackStateForwarding() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public boolean isPlaying() {
        return isInPlaybackStateForwarding() && mediaPlayer.isPlaying();
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getStatePauseCode() {
        return STATE_PAUSED;
    }

    public int getCurrentAspectRatio() {
        return currentAspectRatio;
    }

    public void setCurrentAspectRatio(int aspectRatio) {
        currentAspectRatio = aspectRatio;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackStateForwarding() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /** Milliseconds, or -1 before the player is prepared. */
    public int getDuration() {
        return isInPlaybackStateForwarding() ? (int) mediaPlayer.getDuration() : -1;
    }

    public void seekTo(int msec) {
        if (isInPlaybackStateForwarding()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean canPause() {
        return isInPlaybackStateForwarding();
    }

    public boolean canSeekBackward() {
        return isInPlaybackStateForwarding();
    }

    public boolean canSeekForward() {
        return isInPlaybackStateForwarding();
    }

    /** No audio is decoded, so there is no audio session. */
    public int getAudioSessionId() {
        return 0;
    }

    private void clearSurface() {
        Canvas canvas = getSurfaceHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            getSurfaceHolder().unlockCanvasAndPost(canvas);
        }
    }
}
