/*
 * Live-stream video view built on the base ijk player view. Each play request loads channel data
 * on a single worker thread, then chooses one mode: a stream address, looping waiting media, a
 * cover image only, or a hand-off to the app for a recording. The player URI and all view changes
 * are posted to the main thread. Two listener sets drive playback. The live set reports stats,
 * retries failures on a 3-second timer and calls resume() after long buffering. The URL set serves
 * plain URLs and waiting media. A whiteboard view, an auxiliary ad/reminder view, a marquee and
 * the indicator views hang off shared fields, and touch input is classified into swipes or, in
 * whiteboard mode, drags the parent container.
 */
package com.easefun.polyvsdk.live.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easefun.polyvsdk.ijk.widget.media.IRenderView;
import com.easefun.polyvsdk.live.PolyvLivePlayerScreenSize;
import com.easefun.polyvsdk.live.PolyvLiveSDKClient;
import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;
import com.easefun.polyvsdk.live.PolyvLiveStatsReporter;
import com.easefun.polyvsdk.live.chat.IPolyvLiveInnerPPTView;
import com.easefun.polyvsdk.live.chat.IPolyvLivePPTView;
import com.easefun.polyvsdk.live.chat.PolyvLiveSurfaceView;
import com.easefun.polyvsdk.live.chat.PolyvLiveTextureView;
import com.easefun.polyvsdk.live.util.UserAgent;
import com.easefun.polyvsdk.live.video.auxiliary.PolyvLiveAuxiliaryVideoView;
import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;
import com.easefun.polyvsdk.live.vo.PolyvLiveMarqueeVo;
import com.easefun.polyvsdk.marquee.PolyvMarqueeItem;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PolyvLiveVideoView extends PolyvBaseVideoView implements IPolyvLiveVideoView {
	// ****************************************************
	//手势，滑动亮度、声音的参数定义
	// ****************************************************
	private static final int GESTURE_NONE = 0;
	/**
	 * Values of gestureState. NONE means no swipe is classified yet. A drag stays within one
	 * family until ACTION_UP: right-side vertical, left-side vertical, or horizontal.
	 * LAYOUT_MOVING holds off new swipes while updatePlayerLayout waits for the container's next
	 * layout.
	 */
	private static final int GESTURE_RIGHT_DOWN = 1;
	private static final int GESTURE_RIGHT_UP = 2;
	private static final int GESTURE_LEFT_DOWN = 3;
	private static final int GESTURE_LEFT_UP = 4;
	private static final int GESTURE_SWIPE_LEFT = 5;
	private static final int GESTURE_SWIPE_RIGHT = 6;
	private static final int GESTURE_LAYOUT_MOVING = 7;
	/**
	 * Threshold for the sine of the scroll direction in onScroll. A step with |dy| / distance
	 * above about 0.785 counts as vertical, which means steeper than roughly 52 degrees.
	 */
	private static final double QUARTER_PI = Math.PI / 4;
	// ****************************************************
	//定义常量区 
	// ****************************************************
	private static final String TAG = "PolyvLiveVideoView";
	// ****************************************************
	//基本的变量定义区 
	// ****************************************************
	private IRenderView.IRenderCallback renderCallback;//SurfaceHolder的监听器
	/**
	 * Passed to pptView.destroy in destroyPpt. The two-argument setPPTLiveDrawView sets it to
	 * true.
	 */
	private boolean pptKeepCache;//销毁白板时是否保留缓存
	private Context context = null;
	/**
	 * One worker thread, so channel loads and restarts run one at a time in the order they were
	 * queued, off the main thread. destroy shuts it down and nulls it, after which setLivePlay,
	 * setPPTLivePlay and restartLivePlay do nothing.
	 */
	private ExecutorService executor = null;
	// 辅助播放器相关变量
	private PolyvLiveAuxiliaryVideoView auxiliaryVideoView = null;
	private PolyvMarqueeView marqueeView;//控制播放器view上面的跑马灯
	private PolyvMarqueeItem marqueeItem;//跑马灯显示的文字信息
	private boolean openMarquee;//是否开启跑马灯
	/**
	 * Copy taken when setPptEnabled clears the marquee view. playLive re-adds these items instead
	 * of marqueeItem, then drops the copy so later plays use marqueeItem again.
	 */
	private Set<PolyvMarqueeItem> pendingMarqueeItems;
	// 直播白板相关变量 
	private IPolyvLivePPTView pptView;
	/**
	 * Set only when pptView is one of the two known whiteboard view classes. Every position
	 * hand-off with the whiteboard (layout change, rotation, measure finish) is skipped while this
	 * is null.
	 */
	private IPolyvLiveInnerPPTView innerPptView;
	/**
	 * Gates pausePpt, resumePpt and destroyPpt. When false, this view never pauses, resumes or
	 * destroys the whiteboard.
	 */
	private boolean pptPauseEnabled;
	/**
	 * False from resetRenderCanvas until resumePpt runs. While false, the measure callback only
	 * records sizes and never resizes the container.
	 */
	private boolean measureCallbackEnabled;
	private int lastMeasureWidth;//前一个播放器宽
	private int lastMeasureHeight;//前一个播放器高
	/**
	 * Counts measure callbacks after the callback is enabled. resetRenderCanvas shows how the
	 * second or third one triggers the resize.
	 */
	private int measureCount;//记录播放器宽高变化的次数
	// ****************************************************
	//MediaController的引用
	// ****************************************************
	private PolyvLiveMediaController mediaController = null;
	private View bufferingView = null;//缓冲中显示
	private View noStreamView = null;//无直播流显示
	// ****************************************************
	//设置参数 
	// ****************************************************
	private boolean openAd = false;//是否开启广告
	private boolean openPreload = false;//是否开启预加载提示
	private int preloadRemindType = 0;//预加载提示类型
	/**
	 * URI_PLAY for plain URLs and waiting media, LIVE_PLAY once a live play starts. startPlayback
	 * reloads the live stream only in LIVE_PLAY.
	 */
	private PlayState playState = PlayState.IDLE;
	/**
	 * Written by playLive from its first argument. The live prepared listener starts playback only
	 * when this is true, and the URL prepared listener skips start() for waiting media when it is
	 * false.
	 */
	private boolean autoStart = true;//一般值为true，那着就自动播放，为false时调用start()才播放
	// 统计相关变量
	private boolean bufferingState = false;
	private long playStartTime = 0;//起播时间
	/**
	 * Time spent loading channel info in loadLiveChannel. It is added to the first prepare delay
	 * for the loading report.
	 */
	private int requestCostMs = 0;//请求时长
	private boolean firstPlayReported = false;//是否上报首次播放时长
	/**
	 * Set by the live seek listener so the next BUFFERING_END is not reported as a buffering
	 * stall.
	 */
	private boolean seekCompleted = false;
	/**
	 * Limits the retries-exhausted error report to one per play. LivePlayThread resets it.
	 */
	private boolean errorReported = false;
	private long bufferStartTime = 0;//缓存开始时间
	private int watchTime = 0;//观看时长
	private int stayTime = 0;//停留时长
	private int bufferPercent = 0;//缓冲百分比
	private Timer statTimer = null;//上报观看时长
	/**
	 * Watch seconds between view-log reports, replaced by the channel's value after a successful
	 * load. It is used as a modulus in startStatReport, so it must be non-zero.
	 */
	private int reportFreq = 6;//上报频率
	// 错误重试相关变量
	private boolean noLiveAtPresent = false;//直播未开始
	private Timer bufferTimer = null;
	private TimerTask bufferTimerTask = null;
	private int retryCount = 0;//抢救次数
	/**
	 * Retry budget shared by handleErrorWithRestart and handleErrorWithResume. Example: failures
	 * one to four each schedule a retry 3 s later and raise retryCount to 4; the fifth failure
	 * reports LIVE_PLAY_ERROR. The live prepared listener resets the count.
	 */
	private int maxRetryCount = 4;//抢救最大次数
	private Timer retryTimer = null;
	private TimerTask retryTimerTask = null;
	// 统计相关内容
	private String viewLogParam1 = "";
	private String viewLogParam2 = "";
	private String viewLogParam4 = "";
	private String viewLogParam5 = "";
	// 直播相关变量
	private String pid = "";//pid
	private String userId = "";//UserId
	private String channelId = "";//ChannelId
	/**
	 * Kept so RestartLivePlayThread reloads with the same stream type, m3u8 or FLV.
	 */
	private boolean isPlayHls = false;
	// 白板播放相关变量
	private boolean pptEnabled = false;//是否启用白板
	/**
	 * Container margins saved when rotating to landscape and mirrored into innerPptView. They are
	 * restored when rotating back to portrait if no layout-change position is saved.
	 */
	private int portraitLeft = 0;
	private int portraitTop = 0;
	/**
	 * -1 means no saved position. PPTLiveLayoutChange stores the container's margins here, and
	 * PPTLiveLayoutResume or a portrait rotation puts them back.
	 */
	private int layoutChangeLeft = -1;
	private int layoutChangeTop = -1;
	// 手势相关变量
	private int pptWidth = 0;
	/**
	 * Latest surface size from renderCallback. Both stay 0 until the first surface change; until
	 * then the canvas-clearing code locks the whole surface.
	 */
	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	/**
	 * True while handling a touch forwarded by onPPTLiveTranTouchEvent, false for this view's own
	 * onTouchEvent.
	 */
	private boolean fromPptTouch = false;
	// 等待播放相关变量
	private boolean waitImageMode = false;
	/**
	 * Nothing is played in this mode. The channel's cover image and link go to the cover listener
	 * instead.
	 */
	private boolean waitingCoverMode = false;
	// 回放播放相关变量
	private boolean notLivePlaybackPlaying = false;//直播未开始，是否回看
	// ****************************************************
	//直播开关
	// ****************************************************
	private boolean openNotLivePlayback = false;
	private boolean openWait = false;
	/**
	 * Address chosen by loadLiveChannel, either the live stream or the waiting media. The network
	 * receiver also passes it to handleErrorWithRestart as the URL type for reporting.
	 */
	private String playUrl = "";
	private PolyvLiveChannelVO channelVO = null;
	// 状态变量
	private boolean livePrepared = false;
	private PolyvLiveEventCallback statusCallback = null;
	/*触屏相关*/
	private float touchDownX = 0;
	private float touchDownY = 0;
	/**
	 * Bound to the looper of the constructing thread, which for a view is the UI thread. Worker
	 * threads and timers post every view and player URI change through it.
	 */
	private Handler mainHandler = new Handler();

	// ****************************************************
	//构造器 
	// ****************************************************
	public PolyvLiveVideoView(Context context) {
		this(context, null);
	}

	public PolyvLiveVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Wraps a container view around this player and adds it as a child before initPlayer. The
	 * four-argument constructor does the same with a style resource.
	 */
	public PolyvLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		PolyvVideoContainerView polyvVideoContainerView = new PolyvVideoContainerView(context, attrs, defStyleAttr);
		polyvVideoContainerView.setVideoView(this);
		addView(polyvVideoContainerView);
		initPlayer(context, polyvVideoContainerView);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PolyvLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		PolyvVideoContainerView polyvVideoContainerView = new PolyvVideoContainerView(context, attrs, defStyleAttr, defStyleRes);
		polyvVideoContainerView.setVideoView(this);
		addView(polyvVideoContainerView);
		initPlayer(context, polyvVideoContainerView);
	}

	/**
	 * Returns null when the restriction request gives an empty body or invalid JSON. A parse
	 * failure message is appended to errMsgList when a list is given. The caller retries up to
	 * three times.
	 */
	private PolyvRestrictInfo loadRestrictInfo(@NonNull String userId, int channelId, List<String> errMsgList) {
		String url = String.format("https://live.video-service.example/service/v2/restrict.json?uid=%s&vid=%s", userId, channelId);
		String text = PolyvLiveSDKUtil.getUrl2String(url, true, "UTF-8", 10000, 10000, errMsgList);
		if (TextUtils.isEmpty(text))
			return null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(text);
		} catch (JSONException e) {
			if (errMsgList != null)
				errMsgList.add(PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
			return null;
		}
		return PolyvRestrictInfo.fromJSONObject(jsonObject);
	}

	/*
	* 加载配置文件
	* */
	private PolyvLiveChannelVO loadChannelInfo(@NonNull String url, List<String> errMsgList) {
		// Validates the plain channel JSON. A base URL and a stream name are always required. NGB
		// mode also needs its NGB and backup URLs, and URL protection needs a signature and a
		// non-zero server time. Each missing field logs, adds one message and returns null, so a
		// non-null result holds everything needed to build an FLV address.
		String response = PolyvLiveSDKUtil.getUrl2String(url, true, "UTF-8", 10000, 10000, errMsgList);
		if (TextUtils.isEmpty(response))
			return null;
		PolyvLiveChannelVO channelVO;
		try {
			channelVO = PolyvLiveChannelVO.fromJSONObject(new JSONObject(response));
		} catch (JSONException e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
			if (errMsgList != null)
				errMsgList.add(PolyvLiveSDKUtil.getExceptionFullMessage(e));
			return null;
		}
		if (channelVO == null) {
			String msg = String.format("%s channelVO is empty", url);
			Log.e(TAG, msg);
			if (errMsgList != null)
				errMsgList.add(msg);
			return null;
		} else if (TextUtils.isEmpty(channelVO.getUrl())) {
			String msg = String.format("%s url is empty", url);
			Log.e(TAG, msg);
			if (errMsgList != null)
				errMsgList.add(msg);
			return null;
		} else if (TextUtils.isEmpty(channelVO.getStream())) {
			String msg = String.format("%s stream is empty", url);
			Log.e(TAG, msg);
			if (errMsgList != null)
				errMsgList.add(msg);
			return null;
		}
		// These fields feed the FLV address built in loadLiveChannel and the backup address built
		// in liveErrorListener.
		if (channelVO.isNgbEnabled()) {
			if (TextUtils.isEmpty(channelVO.getNgbUrl())) {
				String msg = String.format("%s isNgbEnabled true and ngbUrl is empty", url);
				Log.e(TAG, msg);
				if (errMsgList != null)
					errMsgList.add(msg);
				return null;
			} else if (TextUtils.isEmpty(channelVO.getBakUrl())) {
				String msg = String.format("%s isNgbEnabled true and bakUrl is empty", url);
				Log.e(TAG, msg);
				if (errMsgList != null)
					errMsgList.add(msg);
				return null;
			}
		}
		// A protected address gets wsSecret and wsTime query parameters, so both must be present.
		if (channelVO.isUrlProtected()) {
			if (TextUtils.isEmpty(channelVO.getStreamSign())) {
				String msg = String.format("%s isUrlProtected true and streamSign is empty", url);
				Log.e(TAG, msg);
				if (errMsgList != null)
					errMsgList.add(msg);
				return null;
			} else if (channelVO.getCurrentTimeSecs() == 0) {
				String msg = String.format("%s isUrlProtected true and currentTimeSecs is zero", url);
				Log.e(TAG, msg);
				if (errMsgList != null)
					errMsgList.add(msg);
				return null;
			}
		}
		return channelVO;
	}

	private PolyvLiveChannelVO loadEncryptedChannelInfo(@NonNull String url, boolean isVod, List<String> errMsgList) {
		// Fetches a JSON wrapper, decrypts its body field through the SDK client and parses the
		// result. Unlike loadChannelInfo, only the m3u8 URL is required here.
		String aesContent = PolyvLiveSDKUtil.getUrl2String(url, true, "UTF-8", 10000, 10000, errMsgList);
		if (TextUtils.isEmpty(aesContent))
			return null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(aesContent);
		} catch (JSONException e) {
			String msg = String.format("aes response content %s to json error", aesContent);
			Log.e(TAG, msg);
			if (errMsgList != null)
				errMsgList.add(msg);
			return null;
		}
		// A missing body field comes back empty and is rejected below, like an empty one.
		String body = jsonObject.optString("body", "");
		if (TextUtils.isEmpty(body)) {
			Log.e(TAG, "aes body is empty");
			if (errMsgList != null)
				errMsgList.add("aes body is empty");
			return null;
		}
		String decryptStr = PolyvLiveSDKClient.getInstance().getChannelData2String(body);
		if (TextUtils.isEmpty(decryptStr)) {
			Log.e(TAG, "aes decrypt string is empty");
			if (errMsgList != null)
				errMsgList.add("aes decrypt string is empty");
			return null;
		}
		PolyvLiveChannelVO decryptChannelVO;
		try {
			decryptChannelVO = PolyvLiveChannelVO.fromJSONObject(new JSONObject(decryptStr));
		} catch (JSONException e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
			if (errMsgList != null)
				errMsgList.add(PolyvLiveSDKUtil.getExceptionFullMessage(e));
			return null;
		}
		if (decryptChannelVO == null) {
			Log.e(TAG, "aes channelVO is empty");
			if (errMsgList != null)
				errMsgList.add("aes channelVO is empty");
			return null;
		} else if (TextUtils.isEmpty(decryptChannelVO.getM3u8Url())) {
			Log.e(TAG, "aes m3u8Url is empty");
			if (errMsgList != null)
				errMsgList.add("aes m3u8Url is empty");
			return null;
		}
		return decryptChannelVO;
	}

	/**
	 * 更新播放器布局
	 */
	private void updatePlayerLayout(final int measureWidth, final int measureHeight) {
		// Posted to the main thread. The container gets the measured video size and keeps its
		// margins, pulled back inside the grandparent. Example: grandparent width 1080, new width
		// 400 and leftMargin 800 give 1200, which is over 1080, so leftMargin becomes 680.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				ViewGroup.MarginLayoutParams layoutParams;
				ViewGroup.MarginLayoutParams parentLayoutParams;
				// The new layout params must match the grandparent's layout class. For any other
				// grandparent type the container is left unchanged and the whiteboard is not
				// notified.
				if (getParent().getParent() instanceof RelativeLayout) {
					layoutParams = new RelativeLayout.LayoutParams(measureWidth, measureHeight);
					parentLayoutParams = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
				} else if (getParent().getParent() instanceof LinearLayout) {
					layoutParams = new LinearLayout.LayoutParams(measureWidth, measureHeight);
					parentLayoutParams = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
				} else if (getParent().getParent() instanceof FrameLayout) {
					layoutParams = new FrameLayout.LayoutParams(measureWidth, measureHeight);
					parentLayoutParams = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
				} else {
					return;
				}

				int parentWidth = ((View) getParent().getParent()).getMeasuredWidth();
				int parentHeight = ((View) getParent().getParent()).getMeasuredHeight();
				int leftMargin = parentLayoutParams.leftMargin;
				int topMargin = parentLayoutParams.topMargin;
				if (leftMargin + measureWidth > parentWidth) {
					leftMargin = parentWidth - measureWidth;
				}
				if (topMargin + measureHeight > parentHeight) {
					topMargin = parentHeight - measureHeight;
				}
				layoutParams.leftMargin = leftMargin;
				layoutParams.topMargin = topMargin;
				// Swipes are blocked until the container lays out with the new params. The
				// one-shot listener then clears the state and removes itself, so it never fires
				// twice.
				gestureState = GESTURE_LAYOUT_MOVING;
				((View) getParent()).addOnLayoutChangeListener(new OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						gestureState = GESTURE_NONE;
						((View) getParent()).removeOnLayoutChangeListener(this);
					}
				});
				((View) getParent()).setLayoutParams(layoutParams);
				// Tells the whiteboard the resize is done. In waiting-media mode it also calls
				// waittingSwapLocationSur.
				if (innerPptView != null) {
					innerPptView.videoViewMeasureFinish();
					if (waitImageMode)
						innerPptView.waittingSwapLocationSur();
				}
			}
		});
	}

	/**
	 * Cancels any pending retry so only one is queued, then schedules a full reload of channel
	 * info and stream 3 s later while retries remain. Once the cap is reached, the error is
	 * reported to stats once per play, the error listener is called and the buffering view is
	 * hidden.
	 */
	private void handleErrorWithRestart(int framework_err, int impl_err, final String urlType) {
		if (retryTimer == null)
			retryTimer = new Timer();
		if (retryTimerTask != null)
			retryTimerTask.cancel();
		if (retryCount < maxRetryCount) {
			retryCount++;
			retryTimerTask = new TimerTask() {
				@Override
				public void run() {
					restartLivePlay();
				}
			};
			retryTimer.schedule(retryTimerTask, 3000);
		} else {
			// The flag keeps the stats report to one per play. The error listener is still called
			// on each failure after the cap.
			if (!errorReported) {
				errorReported = true;
				PolyvLiveStatsReporter.reportError(pid, userId, channelId, "video_type_on_error_listener",
						String.format(Locale.getDefault(), "framework_err:%d impl_err:%d", framework_err, impl_err), "", urlType, "",
						PolyvLiveStatsReporter.getExtraParam());
			}
			callOnVideoPlayErrorListener(new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.LIVE_PLAY_ERROR));
			setPlayerBufferingViewVisibility(View.GONE);
		}
	}

	// ****************************************************
	//初始化播放器
	// ****************************************************

	/**
	 * 初始化播放器
	 */
	private void initPlayer(Context context, PolyvIjkPlayerView playerView) {
		// Runs once from the constructors. It stores the context, starts the worker executor,
		// loads the ijk native libraries (loadLibrariesOnce skips repeat loads) and builds the
		// gesture detector whose callbacks update gestureState.
		this.context = context;
		//初始化线程池
		executor = Executors.newSingleThreadExecutor();
		//初始化媒体播放器
		playerView.setIjkLogLevel(4);
		initIPolyvIjkVideoView(playerView);
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		//初始化手势
		gestureDetector = new GestureDetector(this.context, new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Toggles the controller only in a playable state and not for waiting media. In
				// whiteboard mode it also requires a whiteboard-forwarded tap or
				// isPptViewMovable(). The click listener is told on every tap, and any swipe state
				// is cleared.
				if (isInPlaybackStateForwarding() && mediaController != null
						&& (!pptEnabled || fromPptTouch || isPptViewMovable())
						&& !waitImageMode)
					toggleMediaController();
				callOnGestureClickListener(true, true);
				gestureState = GESTURE_NONE;
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (e1 == null || e2 == null)
					return false;
				// In this case drags on the video itself move the container in handleTouchEvent
				// rather than counting as swipes. gestureState therefore stays NONE.
				if (pptEnabled && !fromPptTouch && !isPptViewMovable())
					return false;
				if (touchDownX == 0 || touchDownY == 0) {
					touchDownX = e1.getX();
					touchDownY = e1.getY();
				}
				// Width that splits the left and right halves. It is the parent's width when
				// isPptViewMovable(), the forwarded whiteboard width otherwise, and this view's
				// width without a whiteboard.
				int viewWidth = 0;
				if (pptEnabled) {
					if (isPptViewMovable()) {
						viewWidth = ((View) getParent()).getMeasuredWidth();
					} else {
						viewWidth = pptWidth;
					}
				} else {
					viewWidth = getMeasuredWidth();
				}
				// The dead zone is 0.5% of that width, truncated to an int. Example: width 1080
				// gives 5.4, so steps shorter than 5 px are ignored and the anchor stays put.
				double deadzoneWidth = viewWidth * 0.5 / 100;
				double distance = Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
				if (distance >= (int) deadzoneWidth) {
					// distanceX and distanceY are the step since the previous scroll event.
					// Example: dx 3 and dy 8 give a distance of about 8.54 and a sine of about
					// 0.94, above 0.785, so the step is vertical.
					double sinAngle = Math.abs(distanceY / distance);
					if (sinAngle > QUARTER_PI) {
						// The side is the anchor x against half the width, using integer division.
						// The state check keeps one drag in one family, so moving across the
						// middle does not fire the other side's callbacks.
						if (touchDownX > viewWidth / 2) {
							if (gestureState == GESTURE_NONE || gestureState == GESTURE_RIGHT_UP || gestureState == GESTURE_RIGHT_DOWN) {
								// Screen y grows downward, so an anchor below the current point
								// means the finger moved up.
								if (touchDownY > e2.getY()) {
									gestureState = GESTURE_RIGHT_UP;
									callOnGestureRightUpListener(true, false);
								} else {
									gestureState = GESTURE_RIGHT_DOWN;
									callOnGestureRightDownListener(true, false);
								}
							}
						} else {
							if (gestureState == GESTURE_NONE || gestureState == GESTURE_LEFT_UP || gestureState == GESTURE_LEFT_DOWN) {
								if (touchDownY > e2.getY()) {
									gestureState = GESTURE_LEFT_UP;
									callOnGestureLeftUpListener(true, false);
								} else {
									gestureState = GESTURE_LEFT_DOWN;
									callOnGestureLeftDownListener(true, false);
								}
							}
						}
					} else {
						if (gestureState == GESTURE_NONE || gestureState == GESTURE_SWIPE_LEFT || gestureState == GESTURE_SWIPE_RIGHT) {
							if (touchDownX > e2.getX()) {
								gestureState = GESTURE_SWIPE_LEFT;
								callOnGestureSwipeLeftListener(true, false);
							} else {
								gestureState = GESTURE_SWIPE_RIGHT;
								callOnGestureSwipeRightListener(true, false);
							}
						}
					}
					// The anchor advances only on counted steps, so the next direction test
					// compares against this event.
					touchDownX = e2.getX();
					touchDownY = e2.getY();
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}
		});
	}

	// ****************************************************
	//播放
	// ****************************************************

	/**
	 * 播放Uri指定的资源
	 */
	private void playUri(@NonNull Uri uri, boolean isWaitImage) {
		// Plays a plain URL or waiting media with the whiteboard shown.
		playUriInternal(uri, isWaitImage, true);
	}

	/**
	 * Switches to URL-mode playback. A normal URL turns whiteboard mode off and hides the
	 * auxiliary view. Waiting media loops and blanks the whiteboard. The URI is then set through
	 * the URL listener set.
	 */
	private void playUriInternal(@NonNull Uri uri, boolean isWaitImage, boolean showPpt) {
		waitImageMode = isWaitImage;
		clearOptionParameters();
		if (!isWaitImage) {
			setPptEnabled(false);
		}
		// Waiting media repeats; ordinary URLs play once.
		setLooping(isWaitImage);
		playState = PlayState.URI_PLAY;
		if (auxiliaryVideoView != null && !isWaitImage)
			auxiliaryVideoView.hide();
		if (showPpt) {
			setPPTLiveViewVisibility(View.VISIBLE);
			if (isWaitImage) {
				// Posted to the main thread because playLive, which calls this, can run on the
				// worker executor.
				if (pptEnabled && pptView != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							pptView.clearCanvas(true);
							pptView.hideView(1);
						}
					});
				}
			}
		}
		setVideoURIFromSelfUrlPlay(uri);
	}

	/**
	 * 启用白板
	 */
	private void setPptEnabled(boolean pptEnabled) {
		// Records whiteboard mode and moves any marquee items aside for playLive to re-add. It
		// installs the surface-size callback once per view. With the whiteboard on, it resets the
		// canvas so the next measures resize the container.
		this.pptEnabled = pptEnabled;
		super.clearCanvasInStart(false);
		// Copying before removal lets playLive restore the full set of items rather than only
		// marqueeItem.
		if (marqueeView != null && marqueeView.getAllItem() != null && marqueeView.getAllItem().size() > 0) {
			pendingMarqueeItems = marqueeView.copyAllItem();
			marqueeView.runOnUiRemoveAllItem();
		}
		//当surfaceview尺寸变化时，将变化的尺寸值保存下来
		if (renderCallback == null) {
			// Added only once, since renderCallback stays non-null after the first call.
			renderCallback = new IRenderView.IRenderCallback() {
				@Override
				public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
				}

				@Override
				public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int width, int height) {
					surfaceWidth = width;
					surfaceHeight = height;
				}

				@Override
				public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
				}
			};
			getRenderView().addRenderCallback(renderCallback);
		}
		if (pptEnabled) {
			resetRenderCanvas();
		}
	}

	/**
	 * Does nothing unless the player is in a playable state. In live mode with playAd true it
	 * reloads the stream through playLive; otherwise it resumes the base player, reporting
	 * START_ERROR if that throws. Example: start() passes playAd true, so live playback reloads,
	 * while the prepared listener's startPlaying(false) just resumes.
	 */
	private void startPlayback(boolean playAd, boolean isFirst) {
		if (isInPlaybackStateForwarding()) {
			if (playState == PlayState.LIVE_PLAY && playAd) {
				playLive(true, true, isFirst);
			} else {
				try {
					super.start();
				} catch (Exception e) {
					callOnVideoPlayErrorListener(new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.START_ERROR));
					return;
				}
			}
			callOnVideoPlayListener();
			setPlayerBufferingViewVisibility(View.GONE);
		}
	}

	/**
	 * 播放直播
	 */
	private void playLive(boolean playAd, boolean showPpt, boolean isFirst) {
		// Starts live output using the modes set by loadLiveChannel. An offline channel without
		// waiting content shows the no-stream view. Waiting media plays in a loop, cover mode only
		// shows the cover, and otherwise the stream address is set and marquee items are restored.
		this.autoStart = playAd;
		// Start of this attempt. Example: prepare 1200 ms later after a 300 ms channel request
		// reports a loading cost of 1500, on the first prepare of a play only.
		playStartTime = System.currentTimeMillis();
		if (isFirst)
			clearSurfaceCanvas();
		// The recording was handed to the app by loadLiveChannel, so no live stream is set.
		if (notLivePlaybackPlaying)
			return;
		// The no-stream view appears only before this load's stream has prepared and when no
		// waiting mode was chosen. The buffering view is hidden, since nothing will load.
		if (noLiveAtPresent && !livePrepared && !waitImageMode && !waitingCoverMode) {
			setLiveNoStreamViewVisibility(View.VISIBLE);
			setPlayerBufferingViewVisibility(View.GONE);
			callOnNoLiveAtPresentListener();
			return;
		} else {
			setLiveNoStreamViewVisibility(View.GONE);
		}
		setPlayerBufferingViewVisibility(View.VISIBLE);
		if (waitImageMode) {
			callOnWillPlayWaittingListener(waitingCoverMode);
			playUriInternal(Uri.parse(playUrl), waitImageMode, showPpt);
		} else if (waitingCoverMode) {
			callOnWillPlayWaittingListener(waitingCoverMode);
			setPPTLiveViewVisibility(View.INVISIBLE);
			callOnCoverImageOutListener(channelVO.getCoverImage(), channelVO.getCoverHref());
		} else {
			setVideoURIFromSelf(playUrl);
			if (openMarquee)
				callOnGetMarqueeVoListener(channelVO.generateMarqueeVo());
			// Marquee items are added on the main thread. Items saved by setPptEnabled take
			// priority and are used only once.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (openMarquee && marqueeView != null) {
						if (pendingMarqueeItems != null) {
							for (PolyvMarqueeItem item : pendingMarqueeItems)
								marqueeView.addItem(item);
							pendingMarqueeItems = null;
						} else {
							marqueeView.addItem(marqueeItem);
						}
					}
				}
			});
		}
	}

	/**
	 * 处理触摸事件，白板模式下可拖动播放器
	 */
	private boolean handleTouchEvent(MotionEvent ev, boolean fromPptTouch) {
		// Handles both this view's own touches and those forwarded from the whiteboard. With
		// gestures enabled it feeds the detector, may drag the container, sends the end callback
		// for the active swipe on ACTION_UP, and consumes the event. With gestures disabled it
		// only toggles the controller and returns false.
		this.fromPptTouch = fromPptTouch;
		if (needGestureDetector) {
			if (gestureDetector != null)
				gestureDetector.onTouchEvent(ev);
			if (pptEnabled && !fromPptTouch && !isPptViewMovable()) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = ev.getX();
					touchDownY = ev.getY();
				}
				// Drags only while no swipe is classified. In this mode onScroll returns early, so
				// gestureState stays NONE except while updatePlayerLayout has set LAYOUT_MOVING.
				if (ev.getAction() == MotionEvent.ACTION_MOVE && gestureState == GESTURE_NONE) {
					float moveX = ev.getX();
					float moveY = ev.getY();
					// Event coordinates are relative to this view, which moves with the container.
					// The difference from the fixed down point is therefore the step to apply on
					// each move.
					int offsetX = (int) (moveX - touchDownX);
					int offsetY = (int) (moveY - touchDownY);
					View parent = (View) getParent();
					int left = parent.getLeft() + offsetX;
					int top = parent.getTop() + offsetY;
					int parentWidth = ((View) parent.getParent()).getMeasuredWidth();
					int parentHeight = ((View) parent.getParent()).getMeasuredHeight();
					//限制在父布局范围内
					if (offsetX < 0 && left < 0)
						left = 0;
					if (offsetY < 0 && top < 0)
						top = 0;
					// The clamps keep the container inside the grandparent. Example: right edge
					// 1000, grandparent width 1080 and offsetX 120 give 1120, so left becomes the
					// old left plus 80, touching the right edge.
					if (offsetX > 0 && parent.getRight() + offsetX > parentWidth)
						left = parent.getLeft() + (parentWidth - parent.getRight());
					if (offsetY > 0 && parent.getBottom() + offsetY > parentHeight)
						top = parent.getTop() + (parentHeight - parent.getBottom());
					ViewGroup.MarginLayoutParams layoutParams;
					// Position is set only through margins, so dragging has an effect only when
					// the grandparent is one of these three layouts.
					if (getParent().getParent() instanceof RelativeLayout) {
						layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
						layoutParams.leftMargin = left;
						layoutParams.topMargin = top;
						parent.setLayoutParams(layoutParams);
					} else if (getParent().getParent() instanceof LinearLayout) {
						layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
						layoutParams.leftMargin = left;
						layoutParams.topMargin = top;
						parent.setLayoutParams(layoutParams);
					} else if (getParent().getParent() instanceof FrameLayout) {
						layoutParams = (FrameLayout.LayoutParams) parent.getLayoutParams();
						layoutParams.leftMargin = left;
						layoutParams.topMargin = top;
						parent.setLayoutParams(layoutParams);
					}
				}
			}
			// Sends the end form (false, true) of the callback matching the (true, false) calls
			// made while scrolling. It then clears the anchor and state for the next gesture.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				switch (gestureState) {
					case GESTURE_RIGHT_DOWN:
						callOnGestureRightDownListener(false, true);
						break;
					case GESTURE_RIGHT_UP:
						callOnGestureRightUpListener(false, true);
						break;
					case GESTURE_LEFT_DOWN:
						callOnGestureLeftDownListener(false, true);
						break;
					case GESTURE_LEFT_UP:
						callOnGestureLeftUpListener(false, true);
						break;
					case GESTURE_SWIPE_LEFT:
						callOnGestureSwipeLeftListener(false, true);
						break;
					case GESTURE_SWIPE_RIGHT:
						callOnGestureSwipeRightListener(false, true);
						break;
					default:
						break;
				}
				touchDownX = 0;
				touchDownY = 0;
				gestureState = GESTURE_NONE;
			}
			return true;
		}
		// Reached only when needGestureDetector is false.
		if (isInPlaybackStateForwarding() && mediaController != null && (!pptEnabled || fromPptTouch) && !waitImageMode)
			toggleMediaController();
		return false;
	}

	/**
	 * Runs on the worker thread. It loads channel info (encrypted endpoint first, then plain),
	 * checks the ids and restrictions, then reads the live status to choose a mode. It returns
	 * true when a mode or stream address is set. On any failure it sends one error reason to the
	 * error listener, hides the buffering view and returns false.
	 */
	private boolean loadLiveChannel(@NonNull String userId, @NonNull String channelId, boolean isTVMode, boolean playHls) {
		boolean isAlone = false;//单视频or多视频
		// Cleared so errors during this load's startup take the early path in liveErrorListener.
		livePrepared = false;
		//获取数据目标播放链接地址
		PolyvLivePlayErrorReason errorReason;
		//判断网络是否可连
		if (PolyvLiveSDKUtil.isOpenNetwork(context)) {
			List<String> errMsgList = new ArrayList<String>();
			String url;
			long startMs = System.currentTimeMillis();
			// Each endpoint gets up to three attempts. errMsgList collects every failure message,
			// and only the first is reported.
			int tryCount = 3;
			// 加密的频道信息
			for (int i = tryCount; i > 0; i--) {
				url = String.format("https://player.video-service.example/liveservice/v1/encrypted_%s_%s.json", userId, channelId);
				channelVO = loadEncryptedChannelInfo(url, false, errMsgList);
				if (channelVO != null)
					break;
			}
			// 未加密的频道信息
			if (channelVO == null) {
				for (int i = tryCount; i > 0; i--) {
					url = String.format("https://player.video-service.example/service/v1/channel_%s_%s.json", userId, channelId);
					channelVO = loadChannelInfo(url, errMsgList);
					if (channelVO != null)
						break;
				}
			}
			PolyvLiveMarqueeVo marqueeVo = null;
			if (channelVO != null) {
				marqueeVo = channelVO.generateMarqueeVo();
			}
			// Measured across all attempts on both endpoints.
			requestCostMs = (int) (System.currentTimeMillis() - startMs);
			// With the marquee on, channel data that yields no marquee settings also counts as a
			// load failure.
			if (channelVO == null || (openMarquee && marqueeVo == null)) {
				Log.e(TAG, "直播信息加载错误");
				String errMsg = errMsgList.size() > 0 ? errMsgList.get(0) : "";
				PolyvLiveStatsReporter.reportError(pid, userId, channelId, "video_type_live_json_error", errMsg, "", "", "",
						PolyvLiveStatsReporter.getExtraParam());
				errorReason = new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.CHANNEL_NULL);
			} else if (!userId.equals(channelVO.getUserId())) {
				// The server's user id must equal the requested one. The channel id is compared as
				// text against the number's string form.
				Log.e(TAG, "uid与请求地址的uid不一致，请设置正确的uid");
				errorReason = new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.LIVE_UID_NOT_EQUAL);
			} else if (!channelId.equals(String.valueOf(channelVO.getChannelId()))) {
				Log.e(TAG, "cid与请求地址的cid不一致，请设置正确的cid");
				errorReason = new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.LIVE_CID_NOT_EQUAL);
			} else {
				//校验用户请求权限
				PolyvRestrictInfo restrictInfo = null;
				// Three attempts. A disallowed result passes the server's message on to the error
				// listener.
				for (int i = 3; i > 0; i--) {
					restrictInfo = loadRestrictInfo(channelVO.getUserId(), channelVO.getChannelId(), errMsgList);
					if (restrictInfo != null)
						break;
				}
				if (restrictInfo == null) {
					Log.e(TAG, "限制信息加载错误");
					String errMsg = errMsgList.size() > 0 ? errMsgList.get(0) : "";
					PolyvLiveStatsReporter.reportError(pid, userId, channelId, "video_type_restrict_json_error", errMsg, "", "", "",
							PolyvLiveStatsReporter.getExtraParam());
					errorReason = new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.RESTRICT_NULL);
				} else if (!restrictInfo.isAllowed()) {
					Log.e(TAG, "限制观看");
					errorReason = new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.RESTRICT_ERROR);
					errorReason.setErrorMsg(restrictInfo.getErrorMessage());
				} else {
					// 获取直播状态，data格式为"是否直播中,直播类型"
					String liveStatusBody = "";
					// Three attempts. If all come back empty, the channel is treated as not live
					// below.
					for (int i = tryCount; i > 0; i--) {
						liveStatusBody = PolyvLiveSDKUtil.getUrl2String(String.format("http://api.video-service.example/live/v2/channels/%s/live-status", this.channelVO.getChannelId()), true, "UTF-8", 6000, 6000);
						if (!TextUtils.isEmpty(liveStatusBody)) {
							break;
						}
					}
					// From here on, the view-log interval comes from channel data.
					reportFreq = this.channelVO.getReportFreq();
					// All mode flags are cleared before the live status decides which one, if any,
					// to set.
					waitingCoverMode = false;
					waitImageMode = false;
					notLivePlaybackPlaying = false;
					if (TextUtils.isEmpty(liveStatusBody)) {
						noLiveAtPresent = true;
					} else {
						try {
							JSONObject jsonObject = new JSONObject(liveStatusBody);
							// Example: "true,alone" marks the channel live and single-video. Any
							// exception, including a missing second field, is caught and leaves
							// the channel treated as live.
							String[] splits = jsonObject.optString("data").split(",");
							noLiveAtPresent = !"true".equals(splits[0]);
							isAlone = "alone".equals(splits[1]);
						} catch (Exception e) {
							noLiveAtPresent = false;
						}
						if (pptEnabled && innerPptView != null) {
							innerPptView.setLiveType(isAlone);
						}
						String playBackUrl = this.channelVO.getPlaybackUrl();
						// The recording's session id is sent only for channels that are not
						// single-video. Execution then still falls through to build playUrl, and
						// playLive later returns early because of notLivePlaybackPlaying.
						if (openNotLivePlayback && noLiveAtPresent && !TextUtils.isEmpty(playBackUrl)) {
							notLivePlaybackPlaying = true;
							callOnNoLivePlaybackListener(playBackUrl, isAlone ? "" : this.channelVO.getRecordFileSessionId(), this.channelVO.getName(), this.channelVO.isList());
						} else if (openWait && noLiveAtPresent && this.channelVO.isHaveWaiting()) {
							// Waiting branch: the controller is hidden on the main thread. Waiting
							// media wins over the cover, and both return before any stream address
							// is built.
							if (mediaController != null) {
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										if (mediaController != null && mediaController.isShowing())
											mediaController.hide();
									}
								});
							}
							if (pptEnabled && innerPptView != null) {
								innerPptView.waittingSwapLocationSur();
							}
							if (channelVO.isHaveWaitImage()) {
								waitImageMode = true;
								this.playUrl = this.channelVO.getWaitImage();
								return true;
							}
							waitingCoverMode = true;
							return true;
						}
					}
					// 初始化播放地址
					StringBuilder sb = new StringBuilder();
					// HLS uses the m3u8 URL. FLV uses the NGB URL, else the backup URL when
					// protected, else the base URL, followed by the stream plus ".flv" and, when
					// protected, the signature and time. Example: base "u/" and stream "s" without
					// protection give "u/s.flv".
					if (playHls) {
						sb.append(this.channelVO.getM3u8Url());
					} else {
						if (this.channelVO.isNgbEnabled()) {
							sb.append(this.channelVO.getNgbUrl());
						} else if (this.channelVO.isUrlProtected()) {
							sb.append(this.channelVO.getBakUrl());
						} else {
							sb.append(this.channelVO.getUrl());
						}
						sb.append(this.channelVO.getStream()).append(".flv");
						if (this.channelVO.isUrlProtected()) {
							sb.append("?wsSecret=").append(this.channelVO.getStreamSign());
							sb.append("&wsTime=").append(this.channelVO.getCurrentTimeSecs());
						}
					}
					playUrl = sb.toString();
					return true;
				}
			}
		} else {
			Log.e(TAG, "无法连接网络");
			errorReason = new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.NETWORK_DENIED);
		}
		callOnVideoPlayErrorListener(errorReason);
		setPlayerBufferingViewVisibility(View.GONE);
		return false;
	}

	/**
	 * Same budget, reporting and timer as handleErrorWithRestart, but each retry calls resume() on
	 * the main thread instead of reloading channel info. liveErrorListener uses it for errors
	 * before the first prepare on channels without NGB.
	 */
	private void handleErrorWithResume(int framework_err, int impl_err, final String urlType) {
		if (retryTimer == null)
			retryTimer = new Timer();
		if (retryTimerTask != null)
			retryTimerTask.cancel();
		if (retryCount < maxRetryCount) {
			retryCount++;
			retryTimerTask = new TimerTask() {
				@Override
				public void run() {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							resume();
						}
					});
				}
			};
			retryTimer.schedule(retryTimerTask, 3000);
		} else {
			if (!errorReported) {
				errorReported = true;
				PolyvLiveStatsReporter.reportError(pid, userId, channelId, "video_type_on_error_listener",
						String.format(Locale.getDefault(), "framework_err:%d impl_err:%d", framework_err, impl_err), "", urlType, "",
						PolyvLiveStatsReporter.getExtraParam());
			}
			callOnVideoPlayErrorListener(new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.LIVE_PLAY_ERROR));
			setPlayerBufferingViewVisibility(View.GONE);
		}
	}

	@Override
	public void start() {
		// Goes through startPlaying(true), so in live mode it reloads the stream; see
		// startPlayback.
		startPlaying(true);
	}

	private void startAutoPlay(boolean autoStart) {
		// Always a first play with the whiteboard shown. The flag becomes autoStart.
		playLive(autoStart, true, true);
	}

	private boolean isPptViewMovable() {
		if (pptEnabled && pptView != null) {
			return pptView.isPPTViewCanMove();
		}
		return false;
	}

	private void pausePpt() {
		if (pptEnabled && pptView != null && pptPauseEnabled) {
			pptView.pause();
		}
	}

	/**
	 * Passes its argument as startPlayback's playAd and true as isFirst. true reloads a live
	 * stream through playLive; false resumes the base player.
	 */
	private void startPlaying(boolean isFirst) {
		startPlayback(isFirst, true);
	}

	private void resumePpt() {
		// Also enables the measure callback armed in resetRenderCanvas, so the container resize
		// follows a prepare or the end of buffering. The whiteboard stays paused during waiting
		// media.
		measureCallbackEnabled = true;
		if (pptEnabled && pptView != null && pptPauseEnabled && !waitImageMode) {
			pptView.resume();
		}
	}

	/**
	 * Keeps or drops the whiteboard cache according to pptKeepCache.
	 */
	private void destroyPpt() {
		if (pptEnabled && pptView != null && pptPauseEnabled) {
			pptView.destroy(pptKeepCache);
		}
	}

	// ****************************************************
	//重置画布
	// ****************************************************

	/**
	 * 重置直播白板的画布
	 */
	private void resetRenderCanvas() {
		// Arms a one-shot measure callback that resizes the container to the measured video size,
		// then clears the surface. The callback only records sizes until resumePpt enables it.
		measureCount = 0;
		measureCallbackEnabled = false;
		clearCanvasInStart(true);
		getRenderView().setMeasureCallback(new IRenderView.IMeasureCallback() {
			@Override
			public void onMeasure(int measureWidth, int measureHeight) {
				//未启用时只记录宽高
				if (!measureCallbackEnabled) {
					lastMeasureWidth = measureWidth;
					lastMeasureHeight = measureHeight;
					return;
				}
				// Fires on the second enabled measure if it is no larger than the last recorded
				// size, otherwise on the third. Example: recorded 640x360, then enabled measures
				// of 640x360 (count 1) and 640x360 (count 2, not larger) resize to 640x360. The
				// callback is removed first, so the resize happens once.
				if (++measureCount == 2 ? measureWidth <= lastMeasureWidth && measureHeight <= lastMeasureHeight : measureCount == 3) {
					getRenderView().setMeasureCallback(null);
					updatePlayerLayout(measureWidth, measureHeight);
				}
			}
		});
		//清除画布
		if (getSurfaceHolder() != null) {
			Canvas canvas;
			// Locks only the known surface area when the size is known, otherwise the whole
			// surface.
			if (surfaceHeight > 0 && surfaceWidth > 0)
				canvas = getSurfaceHolder().lockCanvas(new Rect(0, 0, surfaceWidth, surfaceHeight));
			else
				canvas = getSurfaceHolder().lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				getSurfaceHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	// ****************************************************
	//重连、刷新的相关方法 
	// ****************************************************
	private void restartLivePlay() {
		// Queues a reload on the worker thread. Retry timers and the network receiver call it, and
		// it does nothing after destroy.
		if (executor != null)
			executor.execute(new RestartLivePlayThread());
	}

	// ****************************************************
	//上报相关的方法 
	// ****************************************************

	private void startStatReport() {
		// Replaces any running stat timer with a one-second timer and starts none for waiting
		// media. Each tick adds stay time, and adds watch time only while playing without
		// buffering. Every reportFreq watch seconds it sends a view log on a new thread. Example:
		// with reportFreq 6, reports go out at watch seconds 6, 12 and 18.
		stopStatReport();
		if (waitImageMode)
			return;
		statTimer = new Timer();
		statTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				stayTime++;
				if (bufferingState || !isPlaying())
					return;
				watchTime++;
				if (watchTime % reportFreq == 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							PolyvViewLogReporter.reportViewLog(pid, userId, channelId,
									0L, watchTime, stayTime,
									channelVO == null ? "" : channelVO.getChannelSessionId(),
									getViewLogParam1(), getViewLogParam2(), "live", getViewLogParam4(), getViewLogParam5());
						}
					}).start();
				}
			}
		}, 0, 1000);
	}

	private void stopStatReport() {
		if (statTimer != null) {
			statTimer.cancel();
			statTimer = null;
		}
	}

	// ****************************************************
	//清空画布
	// ****************************************************

	private void clearSurfaceCanvas() {
		// Same clearing as in resetRenderCanvas, but a failing lockCanvas is caught and only
		// logged.
		if (getSurfaceHolder() == null)
			return;
		Canvas canvas = null;
		try {
			if (surfaceHeight > 0 && surfaceWidth > 0)
				canvas = getSurfaceHolder().lockCanvas(new Rect(0, 0, surfaceWidth, surfaceHeight));
			else
				canvas = getSurfaceHolder().lockCanvas();
		} catch (Exception e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
		}
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			getSurfaceHolder().unlockCanvasAndPost(canvas);
		}
	}

	// ****************************************************
	//显示或隐藏控制栏
	// ****************************************************
	private void toggleMediaController() {
		// Every caller checks mediaController for null first.
		if (mediaController.isShowing())
			mediaController.hide();
		else
			mediaController.show();
	}

	// ****************************************************
	//网络状态监听
	// ****************************************************
	private boolean networkReceiverRegistered = false;//广播是否注册
	/**
	 * Registered only after a NETWORK_DENIED error. When connectivity returns, it takes the reload
	 * retry path, which waits 3 s and counts against the retry cap.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (PolyvLiveSDKUtil.isOpenNetwork(context)) {
				handleErrorWithRestart(1, 999, playUrl);
			}
		}
	};

	/**
	 * 注册监听广播
	 */
	private void registerNetworkReceiver() {
		if (!networkReceiverRegistered) {
			context.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
			networkReceiverRegistered = true;
		}
	}

	/**
	 * 反注册监听广播
	 */
	private void unregisterNetworkReceiver() {
		// The flag prevents double registration. An IllegalArgumentException from a receiver that
		// is not registered is ignored.
		if (networkReceiverRegistered) {
			try {
				context.unregisterReceiver(networkReceiver);
			} catch (IllegalArgumentException e) {

			}
			networkReceiverRegistered = false;
		}
	}

	// ****************************************************
	//直播没有流时展示的View（默认为空） 
	// ****************************************************
	private void setLiveNoStreamViewVisibility(final int visibility) {
		// Posts to the main thread and checks the view again there, since destroy may null it in
		// between.
		if (noStreamView == null || mainHandler == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (noStreamView != null) {
					noStreamView.setVisibility(visibility);
				}
			}
		});
	}

	// ****************************************************
	//显示或隐藏白板
	// ****************************************************
	private void setPPTLiveViewVisibility(int visibility) {
		if (pptEnabled && pptView != null) {
			if (visibility == View.VISIBLE)
				pptView.showView(5);
			else
				pptView.hideView(5);
		}
	}

	// ****************************************************
	//视频缓冲监听布局 
	// ****************************************************

	/**
	 * 设置播放器在缓冲过程中显示的view
	 */
	private void setPlayerBufferingViewVisibility(final int visibility) {
		// Same pattern as the no-stream helper: posted, then rechecked on the main thread.
		if (bufferingView == null || mainHandler == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (bufferingView != null) {
					bufferingView.setVisibility(visibility);
				}
			}
		});
	}

	/**
	 * Installs the live listener set through super, since the public setters are empty overrides,
	 * then sets the URI on the main thread. Callbacks from this stream therefore reach the live
	 * handlers.
	 */
	private void setVideoURIFromSelf(final Uri uri) {
		super.setOnCompletionListener(liveCompletionListener);
		super.setOnPreparedListener(livePreparedListener);
		super.setOnErrorListener(liveErrorListener);
		super.setOnInfoListener(liveInfoListener);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				PolyvLiveVideoView.super.setVideoURI(uri);
			}
		});
	}

	private void setVideoURIFromSelf(String url) {
		setVideoURIFromSelf(Uri.parse(url));
	}

	/**
	 * URL counterpart. The URL listener set has no retry, buffering timeout or stats reporting.
	 */
	private void setVideoURIFromSelfUrlPlay(final Uri uri) {
		super.setOnCompletionListener(urlCompletionListener);
		super.setOnPreparedListener(urlPreparedListener);
		super.setOnErrorListener(urlErrorListener);
		super.setOnInfoListener(urlInfoListener);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				PolyvLiveVideoView.super.setVideoURI(uri);
			}
		});
	}

	// ****************************************************
	//URL播放的回调
	// ****************************************************
	private IMediaPlayer.OnCompletionListener urlCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			callOnCompletionListener();
		}
	};
	private IMediaPlayer.OnPreparedListener urlPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mediaPlayer) {
			// The seek and size listeners are attached to the player after prepare. The buffering
			// listener keeps bufferPercent for getBufferPercentage.
			PolyvLiveVideoView.super.getMediaPlayer().setOnSeekCompleteListener(seekCompleteListener);
			PolyvLiveVideoView.super.getMediaPlayer().setOnVideoSizeChangedListener(videoSizeListener);
			PolyvLiveVideoView.super.getMediaPlayer().setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
					bufferPercent = percent;
					callOnBufferingUpdateListener(percent);
				}
			});
			setPlayerBufferingViewVisibility(View.GONE);
			callOnPreparedListener();
			// Waiting media with autoStart false stays prepared without playing. Everything else
			// starts through start().
			if (waitImageMode && !autoStart)
				return;
			start();
		}
	};

	/**
	 * URL playback errors go to the app without any retry. Returning true marks them handled.
	 */
	private IMediaPlayer.OnErrorListener urlErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
			setPlayerBufferingViewVisibility(View.GONE);
			callOnErrorListener(what, extra);
			pausePpt();
			return true;
		}
	};
	private IMediaPlayer.OnInfoListener urlInfoListener = new IMediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
			// Every info event is forwarded first. Buffering start and end then toggle
			// bufferingState, the indicator and the whiteboard.
			callOnInfoListener(what, extra);
			if (PolyvLiveVideoView.super.getMediaPlayer() != null) {
				if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓冲
					bufferingState = true;
					setPlayerBufferingViewVisibility(View.VISIBLE);
					pausePpt();
					return true;
				} else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {//缓冲完成
					bufferingState = false;
					setPlayerBufferingViewVisibility(View.GONE);
					resumePpt();
				}
			}
			return true;
		}
	};


	private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(IMediaPlayer iMediaPlayer) {
			callOnSeekCompleteListener();
		}
	};
	private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
			callOnVideoSizeChangedListener(width, height, sarNum, sarDen);
		}
	};

	// ****************************************************
	//直播流监听回调
	// ****************************************************

	private IMediaPlayer.OnCompletionListener liveCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mediaPlayer) {
			// When a live stream completes, the view logs the ids and calls resume().
			Log.e(TAG, userId + "/" + channelId);

			resume();
		}
	};
	private IMediaPlayer.OnPreparedListener livePreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mediaPlayer) {
			// Attaches the live seek and size listeners to the prepared player, then reports the
			// loading cost once per play.
			PolyvLiveVideoView.super.getMediaPlayer().setOnSeekCompleteListener(liveSeekCompleteListener);
			PolyvLiveVideoView.super.getMediaPlayer().setOnVideoSizeChangedListener(liveVideoSizeListener);
			if (!firstPlayReported) {
				firstPlayReported = true;
				int cost = (int) (System.currentTimeMillis() - playStartTime) + requestCostMs;
				PolyvLiveStatsReporter.reportLoading(pid, userId, channelId, cost, "", PolyvLiveStatsReporter.getExtraParam());
			}
			startStatReport();
			// Resetting here makes the retry cap count only consecutive failures since the last
			// prepare.
			retryCount = 0;
			if (retryTimerTask != null)
				retryTimerTask.cancel();
			livePrepared = true;
			setPlayerBufferingViewVisibility(View.GONE);
			setLiveNoStreamViewVisibility(View.GONE);
			callOnPreparedListener();
			if (autoStart)
				startPlaying(false);
		}
	};
	private IMediaPlayer.OnErrorListener liveErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
			// Before the first prepare: errors are ignored while the channel is not live. NGB
			// channels switch to the backup FLV address and show buffering, and other channels
			// retry with resume(). After a prepare, or without channel data, errors take the
			// full-reload retry.
			if (!livePrepared) {
				if (noLiveAtPresent)
					return true;
				if (channelVO != null) {
					if (channelVO.isNgbEnabled()) {
						//切换到备用地址播放
						StringBuilder sb = new StringBuilder();
						sb.append(channelVO.getBakUrl()).append(channelVO.getStream()).append(".flv");
						if (channelVO.isUrlProtected()) {
							sb.append("?wsSecret=").append(channelVO.getStreamSign());
							sb.append("&wsTime=").append(channelVO.getCurrentTimeSecs());
						}
						setVideoURIFromSelf(sb.toString());
						setPlayerBufferingViewVisibility(View.VISIBLE);
					} else {
						handleErrorWithResume(what, extra, mediaPlayer.getDataSource());
					}
					return true;
				}
			}
			handleErrorWithRestart(what, extra, mediaPlayer.getDataSource());
			return true;
		}
	};
	private IMediaPlayer.OnInfoListener liveInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
			callOnInfoListener(what, extra);
			if (PolyvLiveVideoView.super.getMediaPlayer() != null) {
				// Only one buffering timeout is pending at a time, because a new BUFFERING_START
				// cancels the earlier task. The task's resume() is posted to the main thread.
				if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
					pausePpt();
					setPlayerBufferingViewVisibility(View.VISIBLE);
					bufferingState = true;
					bufferStartTime = System.currentTimeMillis();
					if (bufferTimer == null)
						bufferTimer = new Timer();
					if (bufferTimerTask != null)
						bufferTimerTask.cancel();
					//缓冲超过5秒则重新加载
					bufferTimerTask = new TimerTask() {
						@Override
						public void run() {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									resume();
								}
							});
						}
					};
					bufferTimer.schedule(bufferTimerTask, 5000);
					return true;
				} else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
					resumePpt();
					bufferingState = false;
					// Buffering right after a seek is not reported as a stall; otherwise its
					// duration is reported. Example: start at t and end at t + 2300 ms reports
					// 2300.
					if (seekCompleted) {
						seekCompleted = false;
					} else {
						int cost = (int) (System.currentTimeMillis() - bufferStartTime);
						PolyvLiveStatsReporter.reportBuffer(pid, userId, channelId, cost, "", PolyvLiveStatsReporter.getExtraParam());
					}
					// Cancelling here stops the timeout's resume() when buffering ends in time.
					bufferTimerTask.cancel();
					setPlayerBufferingViewVisibility(View.GONE);
				}
			}
			return true;
		}
	};
	private IMediaPlayer.OnSeekCompleteListener liveSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(IMediaPlayer iMediaPlayer) {
			seekCompleted = true;
		}
	};
	private IMediaPlayer.OnVideoSizeChangedListener liveVideoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
			callOnVideoSizeChangedListener(width, height, sarNum, sarDen);
		}
	};

	@Override
	public void PPTLiveLayoutChange() {
		// Only in whiteboard mode. When isPptViewMovable(), the whiteboard handles the change
		// itself. Otherwise the container's margins are saved here and in innerPptView before the
		// move, and PPTLiveLayoutResume undoes it.
		if (!pptEnabled)
			return;
		if (isPptViewMovable()) {
			if (innerPptView != null)
				innerPptView.videoViewPPTLiveLayoutChange();
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.MarginLayoutParams layoutParams;
				if (getParent().getParent() instanceof RelativeLayout) {
					layoutParams = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
				} else if (getParent().getParent() instanceof LinearLayout) {
					layoutParams = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
				} else if (getParent().getParent() instanceof FrameLayout) {
					layoutParams = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
				} else {
					return;
				}
				layoutChangeLeft = layoutParams.leftMargin;
				layoutChangeTop = layoutParams.topMargin;
				if (innerPptView != null) {
					innerPptView.setLayoutChange_left(layoutChangeLeft);
					innerPptView.setLayoutChange_top(layoutChangeTop);
				}
				//移到右上角
				layoutParams.topMargin = 0;
				// Example: grandparent width 1080 and container width 360 give leftMargin 720.
				layoutParams.leftMargin = ((View) getParent().getParent()).getMeasuredWidth() - layoutParams.width;
				((View) getParent()).setLayoutParams(layoutParams);
			}
		});
	}

	@Override
	public void PPTLiveLayoutResume() {
		// Restores the margins saved by PPTLiveLayoutChange, preferring innerPptView's copy. The
		// saved values are then set back to -1 in both places, so a second resume does nothing.
		if (!pptEnabled)
			return;
		if (isPptViewMovable()) {
			if (innerPptView != null)
				innerPptView.videoViewPPTLiveLayoutResume();
			return;
		}
		if (innerPptView != null) {
			layoutChangeLeft = innerPptView.getLayoutChange_left();
			layoutChangeTop = innerPptView.getLayoutChange_top();
		}
		// Both saved values must be set. Each one is clamped so the container stays inside the
		// grandparent: saved left 900, grandparent width 1080 and width 360 give 720.
		if (layoutChangeTop > -1 && layoutChangeLeft > -1) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.MarginLayoutParams layoutParams;
					if (getParent().getParent() instanceof RelativeLayout) {
						layoutParams = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
					} else if (getParent().getParent() instanceof LinearLayout) {
						layoutParams = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
					} else if (getParent().getParent() instanceof FrameLayout) {
						layoutParams = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
					} else {
						return;
					}
					layoutParams.topMargin = Math.min(layoutChangeTop, ((View) getParent().getParent()).getMeasuredHeight() - layoutParams.height);
					layoutParams.leftMargin = Math.min(layoutChangeLeft, ((View) getParent().getParent()).getMeasuredWidth() - layoutParams.width);
					((View) getParent()).setLayoutParams(layoutParams);
					layoutChangeLeft = -1;
					layoutChangeTop = -1;
					if (innerPptView != null) {
						innerPptView.setLayoutChange_left(layoutChangeLeft);
						innerPptView.setLayoutChange_top(layoutChangeTop);
					}
				}
			});
		}
	}

	/**
	 * Empty overrides: the internal live and URL listener sets are installed through super, and
	 * listeners passed to these setters are dropped.
	 */
	@Override
	@Deprecated
	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
	}

	@Override
	@Deprecated
	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
	}

	@Override
	@Deprecated
	public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
	}

	@Override
	@Deprecated
	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
	}

	@Override
	@Deprecated
	public void setMediaController(com.easefun.polyvsdk.ijk.widget.media.IMediaController controller) {
	}

	/**
	 * Keeps its own reference for toggling and release, and passes the controller to the base
	 * class.
	 */
	@Override
	public void setMediaController(PolyvLiveMediaController controller) {
		mediaController = controller;
		super.setMediaController(controller);
	}

	@Override
	public void release() {
		release(true);
	}

	@Override
	public void release(boolean cleartargetstate) {
		// Releases the base player, then stops the stat timer and cancels the buffering and retry
		// timers so no queued task calls resume() or reloads later. The view stays reusable, since
		// LivePlayThread calls this before every new load.
		super.release(cleartargetstate);
		stopStatReport();
		if (bufferTimerTask != null) {
			bufferTimerTask.cancel();
			bufferTimerTask = null;
		}
		if (bufferTimer != null) {
			bufferTimer.cancel();
			bufferTimer = null;
		}
		if (retryTimerTask != null) {
			retryTimerTask.cancel();
			retryTimerTask = null;
		}
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer = null;
		}
		if (auxiliaryVideoView != null)
			auxiliaryVideoView.release();
		if (mediaController != null)
			mediaController.release();
	}

	@Override
	public void destroy() {
		// Final teardown. It releases, drops listeners and the whiteboard, unregisters the
		// receiver, shuts down the executor and nulls the indicators. The live listener fields are
		// null afterwards, so setVideoURIFromSelf would install null listeners.
		release();
		clearListener();
		destroyPpt();
		if (context != null)
			unregisterNetworkReceiver();
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (auxiliaryVideoView != null) {
			auxiliaryVideoView.destroy();
			auxiliaryVideoView = null;
		}
		if (mediaController != null) {
			mediaController.destroy();
			mediaController = null;
		}
		bufferingView = null;
		noStreamView = null;
		statusCallback = null;
		liveCompletionListener = null;
		livePreparedListener = null;
		liveErrorListener = null;
		liveInfoListener = null;
		liveSeekCompleteListener = null;
		liveVideoSizeListener = null;
		// Pairs with native_profileBegin in initPlayer.
		IjkMediaPlayer.native_profileEnd();
	}

	@Override
	@Deprecated
	public IMediaPlayer getMediaPlayer() {
		// Returns null to outside callers. Inside the class the player is reached through
		// super.getMediaPlayer().
		return null;
	}

	@Override
	public int getBufferPercentage() {
		// Last percent from the URL-mode buffering listener, or 0 without a player. Live mode
		// attaches no such listener, so the value stays at what URL playback last set.
		if (super.getMediaPlayer() != null)
			return bufferPercent;
		return 0;
	}

	@Override
	public boolean canStart() {
		return isInPlaybackStateForwarding();
	}

	@Override
	public boolean isPlayStageMain() {
		return true;
	}

	@Override
	public int getAspectRatio() {
		return getCurrentAspectRatio();
	}

	@Override
	public boolean setAspectRatio(@NonNull PolyvLivePlayerScreenSize playerScreenSize) {
		// Returns false without a render view or when the ratio is unchanged; otherwise it records
		// and applies the ratio.
		if (playerScreenSize == null)
			return false;
		if (getRenderView() == null)
			return false;
		if (getCurrentAspectRatio() == playerScreenSize.getFlag())
			return false;
		setCurrentAspectRatio(playerScreenSize.getFlag());
		getRenderView().setAspectRatio(playerScreenSize.getFlag());
		return true;
	}

	@Override
	public PolyvLiveAuxiliaryVideoView getAuxiliaryVideoView() {
		return auxiliaryVideoView;
	}

	@Override
	public void setAuxiliaryVideoView(PolyvLiveAuxiliaryVideoView view) {
		// Copies the current ad, reminder and indicator settings to the new view and wires its
		// callbacks. A reminder loads the live stream without autostart unless in cover mode. The
		// end callback restores the whiteboard, then shows the cover, resumes, or loads and
		// autostarts the stream.
		auxiliaryVideoView = view;
		if (auxiliaryVideoView != null) {
			auxiliaryVideoView.setOpenAd(openAd);
			auxiliaryVideoView.setOpenRemind(openPreload, preloadRemindType);
			auxiliaryVideoView.setPlayerBufferingIndicator(bufferingView);
			auxiliaryVideoView.setOnAdvertisementOutListener(onAdvertisementOutListener);
			auxiliaryVideoView.setOnAdvertisementCountDownListener(onAdvertisementCountDownListener);
			auxiliaryVideoView.setOnRemindCallback(new PolyvLiveVideoViewListener.OnRemindCallbackListener() {
				@Override
				public void callback() {
					// playLive with false leaves autoStart false, so the stream prepares but does
					// not start.
					if (!waitingCoverMode)
						playLive(false, false, true);
				}
			});
			auxiliaryVideoView.setOnAuxiliaryPlayEndListener(new PolyvLiveVideoViewListener.OnAuxiliaryPlayEndListener() {
				@Override
				public void onEnd(boolean continuePlay) {
					setPPTLiveViewVisibility(View.VISIBLE);
					if (waitImageMode && pptEnabled && pptView != null) {
						pptView.clearCanvas(true);
						pptView.hideView(1);
					}
					if (waitingCoverMode) {
						callOnWillPlayWaittingListener(waitingCoverMode);
						setPPTLiveViewVisibility(View.INVISIBLE);
						callOnCoverImageOutListener(channelVO.getCoverImage(), channelVO.getCoverHref());
						return;
					}
					// If the player is already playable, it is resumed. Otherwise autoStart is set
					// so the coming prepare starts it. Without continuePlay, the live stream is
					// loaded and autostarted.
					if (continuePlay) {
						if (isInPlaybackStateForwarding()) {
							startPlaying(false);
							return;
						}
						autoStart = true;
						return;
					}
					startAutoPlay(true);
				}
			});
		}
	}

	/* 手势与滑动相关 */
	@Override
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public boolean getNeedGestureDetector() {
		return needGestureDetector;
	}

	@Override
	public void setNeedGestureDetector(boolean needGestureDetector) {
		this.needGestureDetector = needGestureDetector;
	}

	/**
	 * Music-stream volume saved by closeSound for openSound. isOpenSound refreshes it whenever the
	 * volume is non-zero.
	 */
	private int savedVolume = 0;
	/**
	 * Off by default. Touches then only toggle the controller.
	 */
	private boolean needGestureDetector = false;
	private GestureDetector gestureDetector = null;
	/**
	 * One of the GESTURE_ constants; see GESTURE_RIGHT_DOWN for the rules.
	 */
	private int gestureState = GESTURE_NONE;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouchEvent(ev, false);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		// Any trackball event toggles the controller in a playable state.
		if (isInPlaybackStateForwarding() && mediaController != null)
			toggleMediaController();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, volume, menu and call keys go straight to the base class. Other keys, in a
		// playable state with a controller: play/pause toggles playback and the controller, play
		// and stop/pause act only when needed, and any other key toggles the controller before
		// reaching the base class.
		boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
		if (isInPlaybackStateForwarding() && isKeyCodeSupported && mediaController != null) {
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
				if (!isPlaying()) {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				if (isPlaying()) {
					pause();
					mediaController.show();
				}
				return true;
			} else {
				toggleMediaController();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only in whiteboard mode when isPptViewMovable() is false. Returning to portrait restores
		// the layout-change position if one is saved, else the saved portrait position, each
		// clamped to the screen. Other orientations are ignored.
		if (pptEnabled && !isPptViewMovable()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.MarginLayoutParams layoutParams;
					if (getParent().getParent() instanceof RelativeLayout) {
						layoutParams = (RelativeLayout.LayoutParams) ((View) getParent()).getLayoutParams();
					} else if (getParent().getParent() instanceof LinearLayout) {
						layoutParams = (LinearLayout.LayoutParams) ((View) getParent()).getLayoutParams();
					} else if (getParent().getParent() instanceof FrameLayout) {
						layoutParams = (FrameLayout.LayoutParams) ((View) getParent()).getLayoutParams();
					} else {
						return;
					}
					int parentHeight = ((View) getParent().getParent()).getMeasuredHeight();
					int parentWidth = ((View) getParent().getParent()).getMeasuredWidth();
					int leftMargin;
					if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
						//恢复竖屏时的位置
						if (innerPptView != null) {
							layoutChangeLeft = innerPptView.getLayoutChange_left();
							layoutChangeTop = innerPptView.getLayoutChange_top();
							portraitLeft = innerPptView.getPortrait_left();
							portraitTop = innerPptView.getPortrait_top();
						}
						// Portrait height is taken as the larger measured side and width as the
						// smaller, whichever way the grandparent is currently measured. Example:
						// measured 1920 by 1080 with a 640x360 container clamps top to 1560 and
						// left to 440.
						layoutParams.topMargin = Math.min(layoutChangeTop > -1 ? layoutChangeTop : portraitTop,
								Math.max(parentHeight, parentWidth) - layoutParams.height);
						leftMargin = Math.min(layoutChangeLeft > -1 ? layoutChangeLeft : portraitLeft,
								Math.min(parentHeight, parentWidth) - layoutParams.width);
					} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
						//保存竖屏时的位置，横屏时移到右上角
						portraitLeft = layoutParams.leftMargin;
						portraitTop = layoutParams.topMargin;
						if (innerPptView != null) {
							innerPptView.setPortrait_left(portraitLeft);
							innerPptView.setPortrait_top(portraitTop);
						}
						layoutParams.topMargin = 0;
						// Landscape width is the larger side. Example: 1920 with width 640 gives
						// leftMargin 1280.
						leftMargin = Math.max(parentHeight, parentWidth) - layoutParams.width;
					} else {
						return;
					}
					layoutParams.leftMargin = leftMargin;
					((View) getParent()).setLayoutParams(layoutParams);
				}
			});
		}
	}

	@Override
	public PolyvLiveMediaController getMediaController() {
		return mediaController;
	}

	@Override
	public PolyvPlaybackParam getPlaybackParam() {
		// Fills in the user id, the channel id (in two slots) and reportFreq with fixed platform
		// and version strings.
		return PolyvPlaybackParam.with(userId, channelId, 0L, channelId, reportFreq, "android", "2.3.0-20180321", "android-2.3.0-20180321");
	}

	// ****************************************************
	// callback逻辑 
	// ****************************************************
	@Override
	protected void callOnPreparedListener() {
		// Every prepare, live or URL, stops watching connectivity and resumes the whiteboard
		// before the app is told. Resuming the whiteboard also enables the deferred container
		// resize.
		unregisterNetworkReceiver();
		resumePpt();
		super.callOnPreparedListener();
	}

	@Override
	protected void callOnVideoPlayErrorListener(@NonNull PolyvLivePlayErrorReason polyvLivePlayErrorReason) {
		// Only a network-denied failure watches connectivity for recovery; other errors stop
		// watching. The whiteboard is paused on every error.
		if (polyvLivePlayErrorReason.getType() == PolyvLivePlayErrorReason.ErrorType.NETWORK_DENIED) {
			registerNetworkReceiver();
		} else {
			unregisterNetworkReceiver();
		}
		pausePpt();
		super.callOnVideoPlayErrorListener(polyvLivePlayErrorReason);
	}

	@Override
	public void clearGestureInfo() {
		// Resets the anchor only when a swipe is active.
		if (gestureState != GESTURE_NONE) {
			touchDownX = 0;
			touchDownY = 0;
			gestureState = GESTURE_NONE;
		}
	}

	@Override
	public boolean onPPTLiveTranTouchEvent(MotionEvent ev, int width) {
		// The width is the whiteboard's own, used by onScroll to split halves.
		pptWidth = width;
		return handleTouchEvent(ev, true);
	}

	@Override
	public void onStart() {
		// playAd true and isFirst false: in live mode it reloads the stream without clearing the
		// surface; otherwise it resumes.
		startPlayback(true, false);
	}

	@Override
	public void pause() {
		super.pause();
		pausePpt();
		callOnVideoPauseListener();
	}

	@Override
	public void onActivityResume() {
		// A running auxiliary view takes priority; otherwise only a paused main player is
		// restarted.
		if (auxiliaryVideoView != null && auxiliaryVideoView.isRunning()) {
			auxiliaryVideoView.start();
			return;
		}
		if (isPauseState())
			start();
	}

	@Override
	public boolean onActivityStop() {
		if (auxiliaryVideoView != null && auxiliaryVideoView.isRunning()) {
			auxiliaryVideoView.pause();
			return true;
		}
		// Buffering counts as playing here. Returns true when something was paused, including the
		// auxiliary view.
		boolean playing = isPlayState(true);
		if (playing)
			pause();
		return playing;
	}

	// ****************************************************
	// 声音与亮度
	// ****************************************************
	@Override
	public void closeSound() {
		// Mutes the device music stream, not just this player, remembering the previous level.
		AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

	@Override
	public void openSound() {
		AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Restores the saved level, or half the maximum when none was saved. Example: max 15 gives
		// 7.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume == 0 ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 : savedVolume, 0);
	}

	@Override
	public boolean isOpenSound() {
		// Also refreshes savedVolume, so openSound later restores this level.
		int streamVolume = ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		if (streamVolume != 0)
			savedVolume = streamVolume;
		return streamVolume != 0;
	}

	@Override
	public int getVolume() {
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// Percentage of the maximum, truncated. Example: 7 of 15 gives 46.
		return (int) ((double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100.0);
	}

	@Override
	public void setVolume(int volume) {
		// Clamped to 0 to 100, then scaled and truncated. Example: 50 with max 15 sets 7.
		if (volume < 0) {
			volume = 0;
		} else if (volume > 100) {
			volume = 100;
		}
		double ratio = volume / 100.0;
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * ratio), 0);
	}

	@Override
	public int getBrightness() {
		// System brightness from 0 to 255 as a percentage. Example: 128 gives 50.
		return (int) (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) / 255.0F * 100.0F);
	}

	@Override
	public int getBrightness(Activity activity) {
		// Any failure reading the system setting returns 0. Example: system 255 gives 100, and
		// window value 0.4 gives 40.
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		float screenBrightness;
		try {
			//跟随系统亮度时读取系统设置
			if (attributes.screenBrightness == -1.0F)
				return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
			screenBrightness = attributes.screenBrightness;
		} catch (Exception e) {
			return 0;
		}
		return (int) (screenBrightness * 100.0F);
	}

	@Override
	public void setBrightness(Activity activity, int brightness) {
		// -1 restores following the system. Other values at or below 0 become 0 above Jelly Bean
		// and 1 otherwise, and values above 100 become 100. Example: 60 sets window brightness
		// 0.6.
		if (brightness <= 0 && brightness != -1) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				brightness = 0;
			} else {
				brightness = 1;
			}
		} else if (brightness > 100) {
			brightness = 100;
		}
		Window window = activity.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.screenBrightness = brightness == -1 ? -1.0F : brightness / 100.0F;
		window.setAttributes(attributes);
	}

	@Override
	public boolean setBrightness(int brightness) {
		// Changes the global system setting, which Android allows only with write-settings
		// permission. Any failure logs and returns false.
		if (brightness < 0) {
			brightness = 0;
		} else if (brightness > 100) {
			brightness = 100;
		}
		int mode;
		try {
			mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
			return false;
		}
		//自动亮度时先切换为手动
		try {
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
			return false;
		}
		// Percent to the 0 to 255 scale, truncated. Example: 50 gives 127.
		int value = (int) (brightness * 255.0F / 100.0F);
		try {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
			return true;
		} catch (Exception e) {
			Log.e(TAG, PolyvLiveSDKUtil.getExceptionFullMessage(e, -1));
		}
		return false;
	}

	// ****************************************************
	// 状态查询
	// ****************************************************
	@Override
	public int getStayTimeDuration() {
		return stayTime;
	}

	@Override
	public int getWatchTimeDuration() {
		return watchTime;
	}

	@Override
	public String getViewerId() {
		// Returns the channel session id. setViewerId ignores its argument.
		if (channelVO == null)
			return "";
		return channelVO.getChannelSessionId();
	}

	@Override
	public void setViewerId(String viewerId) {
	}

	@Override
	public boolean isBufferState() {
		// Both buffering checks require a playable state, so a stale buffering flag after release
		// is not reported.
		return isInPlaybackStateForwarding() && bufferingState;
	}

	@Override
	public boolean isOpenPreload() {
		return openPreload;
	}

	@Override
	@Deprecated
	public boolean isPausState() {
		return isPauseState();
	}

	@Override
	public boolean isPauseState() {
		return isInPlaybackStateForwarding() && getCurrentState() == getStatePauseCode();
	}

	@Override
	public boolean isPlayState() {
		return isPlayState(false);
	}

	@Override
	public boolean isPlayState(boolean includeBuffering) {
		// With includeBuffering false, buffering counts as not playing.
		if (includeBuffering)
			return isInPlaybackStateForwarding() && isPlaying();
		return isInPlaybackStateForwarding() && isPlaying() && !bufferingState;
	}

	// ****************************************************
	// 参数设置
	// ****************************************************
	@Override
	public String getViewLogParam1() {
		return viewLogParam1;
	}

	@Override
	public String getViewLogParam2() {
		return viewLogParam2;
	}

	@Override
	public String getViewLogParam4() {
		return viewLogParam4;
	}

	@Override
	public String getViewLogParam5() {
		return viewLogParam5;
	}

	@Override
	public void setViewLogParam1(String viewLogParam1) {
		this.viewLogParam1 = viewLogParam1;
	}

	@Override
	public void setViewLogParam2(String viewLogParam2) {
		this.viewLogParam2 = viewLogParam2;
	}

	@Override
	public void setViewLogParam4(String viewLogParam4) {
		this.viewLogParam4 = viewLogParam4;
	}

	@Override
	public void setViewLogParam5(String viewLogParam5) {
		this.viewLogParam5 = viewLogParam5;
	}

	@Override
	@Deprecated
	public void setLiveNoStreamIndicator(@NonNull View view) {
		setNoStreamIndicator(view);
	}

	@Override
	public void setNoStreamIndicator(@NonNull View view) {
		noStreamView = view;
	}

	@Override
	public void setMediaBufferingIndicator(@NonNull View view) {
		setPlayerBufferingIndicator(view);
	}

	@Override
	public void setPlayerBufferingIndicator(@NonNull View view) {
		bufferingView = view;
	}

	@Override
	public void setMarqueeView(PolyvMarqueeView marqueeView, PolyvMarqueeItem marqueeItem) {
		this.marqueeView = marqueeView;
		this.marqueeItem = marqueeItem;
	}

	@Override
	public void setOnAdvertisementCountDownListener(PolyvLiveVideoViewListener.OnAdvertisementCountDownListener listener) {
		this.onAdvertisementCountDownListener = listener;
		if (auxiliaryVideoView != null)
			auxiliaryVideoView.setOnAdvertisementCountDownListener(listener);
	}

	@Override
	public void setOnAdvertisementOutListener(PolyvLiveVideoViewListener.OnAdvertisementOutListener listener) {
		this.onAdvertisementOutListener = listener;
		if (auxiliaryVideoView != null)
			auxiliaryVideoView.setOnAdvertisementOutListener(listener);
	}

	@Override
	public void setOpenAd(boolean openAd) {
		this.openAd = openAd;
		if (auxiliaryVideoView != null)
			auxiliaryVideoView.setOpenAd(openAd);
	}

	@Override
	public void setOpenMarquee(boolean openMarquee) {
		this.openMarquee = openMarquee;
	}

	@Override
	public void setOpenNotLivePlayback(boolean openNotLivePlayback) {
		this.openNotLivePlayback = openNotLivePlayback;
	}

	@Override
	public void setOpenPreload(boolean openPreload) {
		setOpenPreload(openPreload, 1);
	}

	@Override
	public void setOpenPreload(boolean openPreload, int remindType) {
		this.openPreload = openPreload;
		this.preloadRemindType = remindType;
		if (auxiliaryVideoView != null)
			auxiliaryVideoView.setOpenRemind(openPreload, remindType);
	}

	@Override
	public void setOpenWait(boolean openWait) {
		this.openWait = openWait;
	}

	@Override
	public void setPPTLiveDrawView(IPolyvLivePPTView view, boolean pptPauseEnabled) {
		setPPTLiveDrawView(view, pptPauseEnabled, true);
	}

	@Override
	public void setPPTLiveDrawView(IPolyvLivePPTView view, boolean pptPauseEnabled, boolean pptKeepCache) {
		pptEnabled = true;
		this.pptView = view;
		this.pptKeepCache = pptKeepCache;
		// Assigned only for the two known classes; for any other class innerPptView keeps its
		// previous value.
		if (this.pptView instanceof PolyvLiveSurfaceView) {
			innerPptView = (PolyvLiveSurfaceView) this.pptView;
		} else if (this.pptView instanceof PolyvLiveTextureView) {
			innerPptView = (PolyvLiveTextureView) this.pptView;
		}
		this.pptPauseEnabled = pptPauseEnabled;
	}

	// ****************************************************
	// 直播播放入口
	// ****************************************************
	@Override
	public void setLivePlay(String userId, String channelId) {
		// Uses the FLV stream (isPlayHls false).
		setLivePlay(userId, channelId, true);
	}

	@Override
	public void setLivePlay(String userId, String channelId, boolean isTVMode) {
		setLivePlay(userId, channelId, isTVMode, false);
	}

	@Override
	public void setLivePlay(String userId, String channelId, boolean isTVMode, boolean isPlayHls) {
		// Queued on the worker thread in call order; does nothing after destroy.
		if (executor != null)
			executor.execute(new LivePlayThread(userId, channelId, isTVMode, isPlayHls, false));
	}

	@Override
	public void setPPTLivePlay(String userId, String channelId) {
		setPPTLivePlay(userId, channelId, false);
	}

	@Override
	public void setPPTLivePlay(String userId, String channelId, boolean isPlayHls) {
		if (executor != null)
			executor.execute(new LivePlayThread(userId, channelId, false, isPlayHls, true));
	}

	//本地播放视频，URL播放视频
	@Override
	public void setVideoURI(@NonNull Uri uri) {
		// Public URL playback: plays once through the URL listener set and turns whiteboard mode
		// off.
		playUri(uri, false);
	}

	@Override
	public void setVideoPath(@NonNull String uri) {
		setVideoURI(Uri.parse(uri));
	}

	private class RestartLivePlayThread implements Runnable {
		@Override
		public void run() {
			// Reload used by retries and connectivity recovery. It reuses the stored ids and
			// stream type, skips the ad and autostarts. Unlike LivePlayThread it keeps the
			// per-play counters, so retryCount keeps counting.
			if (!loadLiveChannel(userId, channelId, false, isPlayHls)) {
				if (auxiliaryVideoView != null)
					auxiliaryVideoView.hide();
				return;
			}
			if (auxiliaryVideoView != null)
				auxiliaryVideoView.hide();
			startAutoPlay(true);
		}
	}

	private class LivePlayThread implements Runnable {
		/**
		 * Arguments captured at call time, so each queued load uses its own values.
		 */
		private final String lUserId;
		private final String lChannelId;
		private final boolean lIsTVMode;
		private final boolean lIsPlayHls;
		private final boolean lIsPPTLive;

		LivePlayThread(String lUserId, String lChannelId, boolean lIsTVMode, boolean lIsPlayHls, boolean lIsPPTLive) {
			this.lUserId = lUserId;
			this.lChannelId = lChannelId;
			this.lIsTVMode = lIsTVMode;
			this.lIsPlayHls = lIsPlayHls;
			this.lIsPPTLive = lIsPPTLive;
		}

		@Override
		public void run() {
			// Resets the player and all per-play state before loading. userId and channelId are
			// stored before the load, and restarts use only the stored values.
			PolyvLiveVideoView.super.clearOptionParameters();
			// Clears looping left over from waiting media before the new load.
			PolyvLiveVideoView.super.setLooping(false);
			release();
			setPlayerBufferingViewVisibility(View.VISIBLE);
			// A new play id for each play, shared by stats reports and the auxiliary view.
			pid = PolyvLiveSDKUtil.getPid();
			UserAgent.buildUserAgent(pid);
			//重置播放状态
			userId = lUserId;
			channelId = lChannelId;
			isPlayHls = lIsPlayHls;
			waitImageMode = false;
			waitingCoverMode = false;
			notLivePlaybackPlaying = false;
			noLiveAtPresent = false;
			watchTime = 0;
			stayTime = 0;
			firstPlayReported = false;
			seekCompleted = false;
			errorReported = false;
			bufferingState = false;
			retryCount = 0;
			playState = PlayState.LIVE_PLAY;
			// Whiteboard mode comes from the entry point: true for setPPTLivePlay, false for
			// setLivePlay.
			setPptEnabled(lIsPPTLive);
			if (!loadLiveChannel(lUserId, lChannelId, lIsTVMode, lIsPlayHls)) {
				if (auxiliaryVideoView != null)
					auxiliaryVideoView.hide();
				return;
			}
			if (auxiliaryVideoView != null) {
				//先播放暖场广告
				if (openAd && channelVO.isHaveAdvertFirst()) {
					setPPTLiveViewVisibility(View.INVISIBLE);
					// The auxiliary view plays first, and its end callback starts the live stream.
					auxiliaryVideoView.setData(channelVO, requestCostMs);
					auxiliaryVideoView.setPlayId(pid);
					auxiliaryVideoView.playNext();
					return;
				}
				// Without a first ad, the auxiliary view is hidden and live playback autostarts.
				auxiliaryVideoView.hide();
			}
			setPPTLiveViewVisibility(View.VISIBLE);
			startAutoPlay(true);
		}
	}
}
