/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): base of the live player view. It hands the play calls on to its player view and has the
 * event hooks that the live player calls; the hosts of this app register no listeners for them,
 * so the hooks do nothing here.
 */
package com.easefun.polyvsdk.live.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.ijk.widget.media.IMediaController;
import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.live.vo.PolyvLiveMarqueeVo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Live player base: the player view given by initIPolyvIjkVideoView does the playing.
 */
public class PolyvBaseVideoView extends FrameLayout {

    private PolyvIjkPlayerView playerView;
    protected PolyvLiveVideoViewListener.OnAdvertisementCountDownListener onAdvertisementCountDownListener;
    protected PolyvLiveVideoViewListener.OnAdvertisementOutListener onAdvertisementOutListener;

    public PolyvBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Sets the player view every play call goes to; call it before any of them. */
    protected void initIPolyvIjkVideoView(PolyvIjkPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        playerView.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        playerView.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        playerView.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        playerView.setOnInfoListener(listener);
    }

    public void setMediaController(IMediaController controller) {
        playerView.setMediaController(controller);
    }

    public void setVideoURI(Uri uri) {
        playerView.setVideoURI(uri);
    }

    public void start() {
        playerView.start();
    }

    public void pause() {
        playerView.pause();
    }

    public void resume() {
        playerView.resume();
    }

    public void release(boolean clearTargetState) {
        playerView.release(clearTargetState);
    }

    public IMediaPlayer getMediaPlayer() {
        return playerView.getMediaPlayer();
    }

    public int getBufferPercentage() {
        return playerView.getBufferPercentage();
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public boolean isInPlaybackStateForwarding() {
        return playerView.isInPlaybackStateForwarding();
    }

    public int getCurrentState() {
        return playerView.getCurrentState();
    }

    public int getStatePauseCode() {
        return playerView.getStatePauseCode();
    }

    public IRenderView getRenderView() {
        return playerView.getRenderView();
    }

    public SurfaceHolder getSurfaceHolder() {
        return playerView.getSurfaceHolder();
    }

    public int getCurrentAspectRatio() {
        return playerView.getCurrentAspectRatio();
    }

    public void setCurrentAspectRatio(int aspectRatio) {
        playerView.setCurrentAspectRatio(aspectRatio);
    }

    public void setLooping(boolean looping) {
        playerView.setLooping(looping);
    }

    public void clearOptionParameters() {
        playerView.clearOptionParameters();
    }

    public void clearCanvasInStart(boolean clear) {
        playerView.clearCanvasInStart(clear);
    }

    /** Drops the player's listeners and the advert listeners. */
    public void clearListener() {
        playerView.clearListener();
        onAdvertisementCountDownListener = null;
        onAdvertisementOutListener = null;
    }

    // Event hooks of the live player.

    protected void callOnPreparedListener() {
    }

    protected void callOnVideoPlayErrorListener(PolyvLivePlayErrorReason reason) {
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

    protected void callOnBufferingUpdateListener(int percent) {
    }

    protected void callOnSeekCompleteListener() {
    }

    protected void callOnVideoSizeChangedListener(int width, int height, int sarNum, int sarDen) {
    }

    /**
     * @param coverMode true when a cover image is shown, false for a waiting image
     */
    protected void callOnWillPlayWaittingListener(boolean coverMode) {
    }

    protected void callOnCoverImageOutListener(String coverImage, String coverHref) {
    }

    protected void callOnNoLiveAtPresentListener() {
    }

    protected void callOnNoLivePlaybackListener(String playbackUrl, String sessionId, String name, boolean isList) {
    }

    protected void callOnGetMarqueeVoListener(PolyvLiveMarqueeVo marqueeVo) {
    }

    /**
     * Gesture hooks: start is true when the gesture begins, end when the finger lifts.
     */
    protected void callOnGestureClickListener(boolean start, boolean end) {
    }

    protected void callOnGestureLeftUpListener(boolean start, boolean end) {
    }

    protected void callOnGestureLeftDownListener(boolean start, boolean end) {
    }

    protected void callOnGestureRightUpListener(boolean start, boolean end) {
    }

    protected void callOnGestureRightDownListener(boolean start, boolean end) {
    }

    protected void callOnGestureSwipeLeftListener(boolean start, boolean end) {
    }

    protected void callOnGestureSwipeRightListener(boolean start, boolean end) {
    }
}
