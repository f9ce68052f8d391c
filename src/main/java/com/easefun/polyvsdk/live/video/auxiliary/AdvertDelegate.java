/*
 * Forwards each IAdvertIjkVideoView method to an inner view set through
 * initIPolyvAdvertIjkVideoView, so a FrameLayout subclass can present a player's interface without
 * doing any playback itself. Every forwarding method dereferences that inner view, so
 * initIPolyvAdvertIjkVideoView must be called first. No forwarding method checks, changes or adds
 * to the call it passes on.
 */
package com.easefun.polyvsdk.live.video.auxiliary;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class AdvertDelegate extends FrameLayout implements IAdvertIjkVideoView {
    /**
     * The constructors only build the layout; the inner view still has to be set before any
     * forwarding method is used.
     */
    public AdvertDelegate(Context context) {
        super(context);
    }

    public AdvertDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdvertDelegate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Null until initIPolyvAdvertIjkVideoView runs; any forwarding call before that throws
     * NullPointerException.
     */
    private IAdvertIjkVideoView videoView = null;

    public boolean canPause() {
        return videoView.canPause();
    }

    public boolean canSeekBackward() {
        return videoView.canSeekBackward();
    }

    public boolean canSeekForward() {
        return videoView.canSeekForward();
    }

    public void clearUri() {
        videoView.clearUri();
    }

    /**
     * The annotation only silences lint; the call is forwarded on every API level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public int getAudioSessionId() {
        return videoView.getAudioSessionId();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getCurrentState() {
        return videoView.getCurrentState();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public IMediaPlayer getMediaPlayer() {
        return videoView.getMediaPlayer();
    }

    public int getStatePauseCode() {
        return videoView.getStatePauseCode();
    }

    public SurfaceHolder getSurfaceHolder() {
        return videoView.getSurfaceHolder();
    }

    /**
     * Protected so subclasses supply the inner view; a later call replaces it and redirects all
     * forwarding.
     */
    protected void initIPolyvAdvertIjkVideoView(IAdvertIjkVideoView videoView) {
        this.videoView = videoView;
    }

    public boolean isInPlaybackStateForwarding() {
        return videoView.isInPlaybackStateForwarding();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * The flag passes through unchanged, so its effect is decided by the inner view.
     */
    public void release(boolean clearTargetState) {
        videoView.release(clearTargetState);
    }

    /**
     * The position in milliseconds is forwarded without any range check.
     */
    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        videoView.setOnCompletionListener(onCompletionListener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        videoView.setOnErrorListener(onErrorListener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        videoView.setOnInfoListener(onInfoListener);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        videoView.setOnPreparedListener(onPreparedListener);
    }

    public void setRender(int render) {
        videoView.setRender(render);
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void start() {
        videoView.start();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }
}
