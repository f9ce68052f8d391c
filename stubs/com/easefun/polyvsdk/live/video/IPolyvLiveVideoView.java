/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the public face of the live player view.
 */
package com.easefun.polyvsdk.live.video;

import android.app.Activity;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.easefun.polyvsdk.ijk.widget.media.IMediaController;
import com.easefun.polyvsdk.live.PolyvLivePlayerScreenSize;
import com.easefun.polyvsdk.live.chat.IPolyvLivePPTView;
import com.easefun.polyvsdk.live.video.auxiliary.PolyvLiveAuxiliaryVideoView;
import com.easefun.polyvsdk.marquee.PolyvMarqueeItem;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * What a host can do with the live player: play a channel or an address, control play, sound
 * and brightness, set the advert, waiting, marquee and whiteboard parts, and read its state.
 */
public interface IPolyvLiveVideoView {

    void setLivePlay(String userId, String channelId);

    void setLivePlay(String userId, String channelId, boolean isTVMode);

    void setLivePlay(String userId, String channelId, boolean isTVMode, boolean isPlayHls);

    void setPPTLivePlay(String userId, String channelId);

    void setPPTLivePlay(String userId, String channelId, boolean isPlayHls);

    void setVideoURI(Uri uri);

    void setVideoPath(String path);

    void start();

    void onStart();

    void pause();

    void release();

    void release(boolean clearTargetState);

    void destroy();

    boolean canStart();

    boolean isPlayStageMain();

    void onActivityResume();

    /** Pauses for the activity's stop; true when something was playing. */
    boolean onActivityStop();

    IMediaPlayer getMediaPlayer();

    int getBufferPercentage();

    int getAspectRatio();

    boolean setAspectRatio(PolyvLivePlayerScreenSize playerScreenSize);

    PolyvLiveAuxiliaryVideoView getAuxiliaryVideoView();

    void setAuxiliaryVideoView(PolyvLiveAuxiliaryVideoView view);

    GestureDetector getGestureDetector();

    boolean getNeedGestureDetector();

    void setNeedGestureDetector(boolean needGestureDetector);

    void clearGestureInfo();

    boolean onPPTLiveTranTouchEvent(MotionEvent ev, int width);

    void PPTLiveLayoutChange();

    void PPTLiveLayoutResume();

    PolyvLiveMediaController getMediaController();

    void setMediaController(PolyvLiveMediaController controller);

    void setMediaController(IMediaController controller);

    PolyvPlaybackParam getPlaybackParam();

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);

    void closeSound();

    void openSound();

    boolean isOpenSound();

    /** Percent of the maximum. */
    int getVolume();

    void setVolume(int volume);

    int getBrightness();

    int getBrightness(Activity activity);

    void setBrightness(Activity activity, int brightness);

    boolean setBrightness(int brightness);

    int getStayTimeDuration();

    int getWatchTimeDuration();

    String getViewerId();

    void setViewerId(String viewerId);

    boolean isBufferState();

    boolean isOpenPreload();

    @Deprecated
    boolean isPausState();

    boolean isPauseState();

    boolean isPlayState();

    boolean isPlayState(boolean includeBuffering);

    String getViewLogParam1();

    String getViewLogParam2();

    String getViewLogParam4();

    String getViewLogParam5();

    void setViewLogParam1(String viewLogParam1);

    void setViewLogParam2(String viewLogParam2);

    void setViewLogParam4(String viewLogParam4);

    void setViewLogParam5(String viewLogParam5);

    @Deprecated
    void setLiveNoStreamIndicator(View view);

    void setNoStreamIndicator(View view);

    void setMediaBufferingIndicator(View view);

    void setPlayerBufferingIndicator(View view);

    void setMarqueeView(PolyvMarqueeView marqueeView, PolyvMarqueeItem marqueeItem);

    void setOnAdvertisementCountDownListener(PolyvLiveVideoViewListener.OnAdvertisementCountDownListener listener);

    void setOnAdvertisementOutListener(PolyvLiveVideoViewListener.OnAdvertisementOutListener listener);

    void setOpenAd(boolean openAd);

    void setOpenMarquee(boolean openMarquee);

    void setOpenNotLivePlayback(boolean openNotLivePlayback);

    void setOpenPreload(boolean openPreload);

    void setOpenPreload(boolean openPreload, int remindType);

    void setOpenWait(boolean openWait);

    void setPPTLiveDrawView(IPolyvLivePPTView view, boolean pptPauseEnabled);

    void setPPTLiveDrawView(IPolyvLivePPTView view, boolean pptPauseEnabled, boolean pptKeepCache);
}
