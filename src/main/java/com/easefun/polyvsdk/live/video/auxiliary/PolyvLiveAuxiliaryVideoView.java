/*
 * Plays one advertisement, image or FLV video, from a PolyvLiveChannelVO over the main video, with
 * an AdvertPlayerView child as the underlying player. setData loads the channel and resets to the
 * main state, setOpenAd must enable adverts, and playNext then enters playAdvert, which moves
 * playState to STATE_ADVERT once; a later playAdvert call in that state closes the layer through
 * finishAuxiliaryPlay. Image adverts live only on the one-second countdown handler, while video
 * adverts start that countdown from the prepared callback. During an advert, completion, a player
 * error and the countdown reaching zero all end in finishAuxiliaryPlay. View changes are posted
 * through the same handler.
 */
package com.easefun.polyvsdk.live.video.auxiliary;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;
import com.easefun.polyvsdk.live.LiveStatsReporter;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

//辅助视频层，用于播放广告
public class PolyvLiveAuxiliaryVideoView extends BaseVideoView implements IPolyvLiveAuxiliaryVideoView {
    private static final String TAG = PolyvLiveAuxiliaryVideoView.class.toString();
    /**
     * playAdvert only starts an advert while playState is below STATE_ADVERT, so each setData call
     * allows at most one advert.
     */
    private static final int STATE_MAIN = 1;
    /**
     * 此常量必须大于STATE_MAIN的值
     */
    private static final int STATE_ADVERT = 2;
    private Context context = null;
    /**
     * Sent with every stats report; stays empty until setPlayId is called.
     */
    private String playId = "";
    private PolyvLiveChannelVO channelVO = null;
    private View playerBufferingView = null;
    /**
     * Remind settings: the remind callback fires at most once per setData, only when openRemind is
     * set and remindTime is above zero.
     */
    private boolean openRemind = false;
    private int remindTime = 0;
    private boolean remindShown = false;
    private boolean openAd = false;
    /**
     * Volatile; while true, the countdown handler re-checks every second without decrementing.
     */
    private volatile boolean adPaused = false;//广告是否暂停
    /**
     * True from playNext until finishAuxiliaryPlay; this is what isRunning reports.
     */
    private boolean running = false;
    private boolean buffering = false;
    /**
     * Seconds left in the advert countdown; only the handler decrements it.
     */
    private int adCountDown = 0;
    /**
     * Offset given to setData: the image advert reports it as its position, and the video advert
     * adds elapsed time to it.
     */
    private int startPosition = 0;
    /**
     * Wall-clock milliseconds at which the FLV advert URI was set.
     */
    private long advertStartTime = 0;
    private int playState = STATE_MAIN;//默认为主视频的状态
    public PolyvLiveAuxiliaryVideoView(Context context) {
        this(context, null);
    }

    public PolyvLiveAuxiliaryVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLiveAuxiliaryVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The child does the actual playback; initAdvertView hands it to
        // initIPolyvAdvertIjkVideoView.
        AdvertPlayerView advertPlayerView = new AdvertPlayerView(context, attrs, defStyle);
        advertPlayerView.setParentVideoView(this);
        this.addView(advertPlayerView);
        initAdvertView(context, advertPlayerView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PolyvLiveAuxiliaryVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AdvertPlayerView advertPlayerView = new AdvertPlayerView(context, attrs, defStyleAttr, defStyleRes);
        advertPlayerView.setParentVideoView(this);
        this.addView(advertPlayerView);
        initAdvertView(context, advertPlayerView);
    }

    private static final int MSG_COUNT_DOWN = 1;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this view. Example: startCountDown(5) gives countdown callbacks 5, 5, 4, 3, 2, 1, then the
     * end callback about six seconds after the start.
     */
    private Handler handler = new Handler() {//用于广告倒计时
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    Log.d(TAG, "adCountDownNum = " + adCountDown);
                    // A paused countdown neither decrements nor fires the remind, so pausing
                    // stretches the advert by whole seconds.
                    if (adPaused) {//如果暂停了，延迟后再检查
                        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                        break;
                    }

                    // With remindTime 3 and a 5-second countdown, this fires on the tick where
                    // adCountDown is 3, before that tick's countdown callback.
                    if (remindTime > 0 && adCountDown <= remindTime && openRemind && !remindShown) {
                        remindShown = true;
                        callOnRemindCallbackListener();
                    }

                    if (adCountDown <= 0) {//广告播放结束，或无广告需播放。
                        PolyvLiveChannelVO.ADMatter adMatter = buildAdMatter();
                        callOnAdvertisementCountDownListenerEnd(adMatter);

                        // Only an active advert is closed here: playAdvert sees STATE_ADVERT and
                        // goes to finishAuxiliaryPlay.
                        if (playState != STATE_ADVERT) {
                            break;
                        }
                        playAdvert();
                        break;
                    }
                    //有广告需播放。
                    callOnAdvertisementCountDownListenerCountDown(adCountDown);
                    adCountDown--;
                    handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    break;

            }
        }
    };

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set on the superclass's player, because getMediaPlayer in this class always returns
            // null.
            PolyvLiveAuxiliaryVideoView.super.getMediaPlayer().setOnSeekCompleteListener(seekCompleteListener);
            PolyvLiveAuxiliaryVideoView.super.getMediaPlayer().setOnVideoSizeChangedListener(videoSizeChangedListener);

            setPlayerBufferingViewVisibility(View.GONE);
            // If playback cannot start, listeners also get no prepared callback.
            if (!tryStartPlayback())
                return;

            if (playState == STATE_ADVERT) {//广告已经播放了
                // Example: with startPosition 0 and the prepare 800 ms after the URI was set,
                // curPosition is 800.
                int curPosition = (int) (System.currentTimeMillis() - advertStartTime) + startPosition;
                LiveStatsReporter.reportAdvertPlay(playId, channelVO.getUserId(), String.valueOf(channelVO.getChannelId()),
                        channelVO.getAdvertFlvUrl(), curPosition, adCountDown, "", LiveStatsReporter.getUserAgent());
                // A video advert's countdown starts only once playback has begun, not when the URI
                // is set.
                startCountDown(channelVO.getAdvertDuration());
            }

            callOnPreparedListener();
        }
    };
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Cancels the countdown so it cannot fire the end callback a second time.
            handler.removeMessages(MSG_COUNT_DOWN);
            PolyvLiveChannelVO.ADMatter adMatter = buildAdMatter();
            callOnAdvertisementCountDownListenerEnd(adMatter);
            callOnCompletionListener();
            // With playState at STATE_ADVERT, playNext ends in finishAuxiliaryPlay.
            playNext();
        }
    };
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            callOnErrorListener(framework_err, impl_err);
            if (playState == STATE_ADVERT) {
                // 活动广告跳过，播放下一个
                // 广告播放错误
                LiveStatsReporter.reportAdvertError(playId, channelVO.getUserId(), String.valueOf(channelVO.getChannelId()),
                        "video_type_play_ad_error", String.format("video is null impl_err:%d framework_err:%d", impl_err, framework_err), "", mp.getDataSource(), "", LiveStatsReporter.getUserAgent());
                handler.removeMessages(MSG_COUNT_DOWN);
                PolyvLiveChannelVO.ADMatter adMatter = buildAdMatter();
                callOnAdvertisementCountDownListenerEnd(adMatter);
            }
            // Returning true marks the error as handled once playNext has moved on.
            playNext();
            return true;
        }
    };
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            callOnInfoListener(what, extra);
            // The buffering view toggles only while the superclass still holds a player.
            if (PolyvLiveAuxiliaryVideoView.super.getMediaPlayer() != null) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                    setPlayerBufferingViewVisibility(View.VISIBLE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                    setPlayerBufferingViewVisibility(View.GONE);
                }
            }
            return true;
        }
    };
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            callOnSeekCompleteListener();
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            callOnVideoSizeChangedListener(width, height, sar_num, sar_den);
        }
    };

    //广告倒计时cd秒
    private void startCountDown(int cd) {
        // Clears a pause left over from before; removing queued ticks keeps a single countdown
        // chain.
        adPaused = false;
        adCountDown = cd;
        callOnAdvertisementCountDownListenerCountDown(adCountDown);
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
    }

    private void initAdvertView(Context context, IAdvertIjkVideoView advertPlayerView) {
        this.context = context;
        this.initIPolyvAdvertIjkVideoView(advertPlayerView);
        // The same render value is posted again in playAdvert before each advert.
        setRender(2);
        IjkMediaPlayer.loadLibrariesOnce(null);
        // The native profiling started here is ended in destroy.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    //播放活动广告
    private void playAdvert() {
        // With no channel data there is nothing to play, so the layer closes and listeners still
        // get the end callback.
        if (channelVO == null) {
            Log.e(TAG, "before action polyvVideoVO is null");
            this.finishAuxiliaryPlay();
            return;
        }

        // 播放活动广告
        release();
        clearUri();
        // Posted, so setRender runs later on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setRender(2);
            }
        });

        // An advert needs a type other than NONE, openAd set, and a URL that PolyvLiveSDKUtil
        // accepts for that type. Otherwise, or when already in STATE_ADVERT, control falls through
        // to finishAuxiliaryPlay.
        if (playState < STATE_ADVERT && channelVO.getAdvertType() != PolyvLiveChannelVO.AdvertType.NONE && openAd) {
            playState = STATE_ADVERT;
            if (channelVO.getAdvertType() == PolyvLiveChannelVO.AdvertType.IMAGE && PolyvLiveSDKUtil.isImageUrl(channelVO.getAdvertImage())) {
                LiveStatsReporter.reportAdvertPlay(playId, channelVO.getUserId(), String.valueOf(channelVO.getChannelId()),
                        channelVO.getAdvertImage(), startPosition, channelVO.getAdvertDuration(), "", LiveStatsReporter.getUserAgent());

                // With no player the state is already STATE_ADVERT, so the layer closes without
                // showing the image.
                if (mediaPlayer != null) {
                    if (isPlaying())
                        stopPlayback();
                    clearSurface();
                    // Passes the advert details to the out listener; from here on, the countdown
                    // alone decides when the advert ends.
                    callOnAdvertisementOutListenerOut(buildAdMatter());
                    startCountDown(channelVO.getAdvertDuration());
                    return;
                }
            } else if (channelVO.getAdvertType() == PolyvLiveChannelVO.AdvertType.FLV && PolyvLiveSDKUtil.isVideoUrl(channelVO.getAdvertFlvUrl())) {
                // Start time for the position reported in preparedListener.
                advertStartTime = System.currentTimeMillis();
                clearSurface();
                setPlayerBufferingViewVisibility(View.VISIBLE);
                // The buffering view stays visible until preparedListener hides it and starts the
                // countdown.
                setVideoURIFromSelf(channelVO.getAdvertFlvUrl());
                return;
            }
        }
        finishAuxiliaryPlay();
    }

    //关闭当前辅助层
    private void finishAuxiliaryPlay() {
        // Closes the layer: running becomes false, the view is hidden on the handler thread, and
        // the end listener learns whether the remind was shown.
        running = false;
        setPlayerBufferingViewVisibility(View.GONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
        callOnAuxiliaryPlayEndListener(remindShown);
    }

    private void clearSurface() {
        if (getSurfaceHolder() != null) {
            Canvas canvas = null;
            try {
                canvas = getSurfaceHolder().lockCanvas();
            } catch (Exception e) {
                Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
            }
            // lockCanvas can throw or return null while the surface is not ready; in that case
            // nothing is drawn.
            if (canvas != null) {
                // clear surface with color
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                getSurfaceHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    private boolean tryStartPlayback() {
        // Clearing adPaused lets a paused countdown resume on its next tick.
        adPaused = false;
        // super.start runs only in a playback-ready state; an exception there is treated as a
        // failed advert and moves on through playNext.
        if (isInPlaybackStateForwarding()) {
            try {
                super.start();
            } catch (Exception exception) {
                playNext();
                return false;
            }
            callOnVideoPlayListener();
            return true;
        }
        return false;
    }

    private PolyvLiveChannelVO.ADMatter buildAdMatter() {
        // Needs a non-null channelVO; the constructor arguments without a channel counterpart are
        // fixed literals.
        PolyvLiveChannelVO.ADMatter adMatter = new PolyvLiveChannelVO.ADMatter(channelVO.getAdvertHref(), channelVO.getAdvertHeight(),
                "", 0, channelVO.getAdvertWidth(), 0L, "1", channelVO.getAdvertImage(), channelVO.getAdvertDuration());
        adMatter.setHeadAdvertShowUrl(channelVO.getHeadAdvertShowUrl());
        adMatter.setHeadAdvertClickUrl(channelVO.getHeadAdvertClickUrl());
        adMatter.setStopAdvertClickUrl(channelVO.getStopAdvertClickUrl());
        adMatter.setStopAdvertShowUrl(channelVO.getStopAdvertShowUrl());
        return adMatter;
    }

    private void setPlayerBufferingViewVisibility(final int visibility) {
        // The outer check avoids a useless post; the inner check covers destroy clearing the view
        // before the post runs.
        if (playerBufferingView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playerBufferingView != null) {
                        playerBufferingView.setVisibility(visibility);
                    }
                }
            });
        }
    }

    //replace super.setVideoURI()
    private void setVideoURIFromSelf(Uri uri) {
        // The internal listeners are set again on the superclass for every source, before the URI
        // itself is posted to the handler thread.
        super.setOnCompletionListener(completionListener);
        super.setOnPreparedListener(preparedListener);
        super.setOnErrorListener(errorListener);
        super.setOnInfoListener(infoListener);
        final Uri finaluri = uri;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PolyvLiveAuxiliaryVideoView.super.setVideoURI(finaluri);
            }
        });
    }

    private void setVideoURIFromSelf(@NonNull String uri) {
        setVideoURIFromSelf(Uri.parse(uri));
    }

    @Override
    public void destroy() {
        // Release comes first so the countdown is cancelled before the fields are cleared;
        // native_profileEnd pairs with the native_profileBegin in initAdvertView.
        release();
        clearListener();
        context = null;
        channelVO = null;
        playerBufferingView = null;
        playState = STATE_MAIN;
        IjkMediaPlayer.native_profileEnd();
    }

    @Deprecated
    @Override
    public IMediaPlayer getMediaPlayer() {
        // Code inside this class reaches the player through super.getMediaPlayer instead.
        return null;
    }

    @Override
    public void hide() {
        // Unlike finishAuxiliaryPlay, this leaves running set and fires no end callback.
        setPlayerBufferingViewVisibility(View.GONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 播放广告时点击，回调广告点击
        if (isInPlaybackStateForwarding() && playState == STATE_ADVERT) {
            callOnAdvertisementOutListenerClick(buildAdMatter());
        }
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    @Override
    public void pause() {
        super.pause();
        // The flag holds the countdown still until tryStartPlayback clears it.
        adPaused = true;
        callOnVideoPauseListener();
    }

    @Override
    public void playNext() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        });
        // Completion, errors and start failures all come back through here; once an advert has
        // begun, this call closes the layer.
        buffering = false;
        running = true;
        playAdvert();
    }

    @Override
    public void release() {
        release(true);
    }

    @Override
    public void release(boolean clearTargetState) {
        super.release(clearTargetState);
        // 释放视频并非覆盖下一视频画面，需手动清除surface
        clearSurface();
        // Instance fields are set only after the superclass constructor returns, so handler is
        // null if release runs during that constructor.
        if (handler != null) {
            handler.removeMessages(MSG_COUNT_DOWN);
        }
    }

    @Override
    public void runPauseAdvert() {
        if (channelVO == null) {

        }
    }

    @Override
    public void setData(PolyvLiveChannelVO channelVO) {
        setData(channelVO, 0);
    }

    @Override
    public void setData(PolyvLiveChannelVO channelVO, int startPosition) {
        // Resets the per-advert state so the next playNext can show one advert again; openAd,
        // openRemind and remindTime carry over.
        this.channelVO = channelVO;
        playState = STATE_MAIN;
        this.startPosition = startPosition;
        remindTime = remindTime < 0 ? 0 : remindTime;
        remindShown = false;
    }


    // 内部监听已在setVideoURIFromSelf中设置，外部设置的监听被忽略
    @Deprecated
    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
    }

    @Deprecated
    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
    }

    @Deprecated
    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
    }

    @Deprecated
    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
    }

    @Override
    public void setOpenAd(boolean open) {
        openAd = open;
    }

    @Override
    public void setOpenRemind(boolean open, int time) {
        openRemind = open;
        // A value of 0 disables the remind, because the countdown handler requires remindTime to
        // be above zero.
        remindTime = time < 0 ? 0 : time;
    }

    @Override
    public void setPlayId(String playId) {
        this.playId = playId;
    }

    @Override
    public void setPlayerBufferingIndicator(@NonNull View view) {
        playerBufferingView = view;
    }

    @Override
    public void setVideoPath(@NonNull String path) {
        this.setVideoURI(Uri.parse(path));
    }

    @Override
    public void setVideoURI(@NonNull Uri uri) {
        // Sources set from outside also go through setVideoURIFromSelf, so the internal listeners
        // handle them.
        setVideoURIFromSelf(uri);
    }

    @Override
    public void start() {
        // The result is dropped; when the player is not ready, nothing happens.
        tryStartPlayback();
    }
}
