/*
 * Builds a detail header that pairs a ProgressWebView for page content with a
 * CommentUpVoteListView for the comment count and likes, and serves as the payment callback for
 * that page. A JavaScriptinterface is registered under the name android and is constructed with
 * this view. vipToBuying opens a QuickPayDialog whose option check and click come back here, and
 * clickQuickOption then starts a WeChat order through WXPayHelper or an Alipay order through
 * CommonWebViewAliPayModel. setWebViewActivity must run before pages load or payments start,
 * because it configures the WebView clients and settings, and both the fullscreen handling and the
 * Alipay model use that activity. releaseWebView tears the WebView down when the host is done with
 * it.
 */
package com.cybevel.cloudinstitute.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.listener.PayCallback;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.data.TimelineLikeUserBean;
import com.cybevel.cloudinstitute.event.UpdateTitleBarEvent;
import com.cybevel.cloudinstitute.model.CommonWebViewAliPayModel;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.WebViewLoader;
import com.cybevel.cloudinstitute.util.analytics.AnalyticsTracker;
import com.cybevel.cloudinstitute.view.comment.CommentUpVoteListView;
import com.cybevel.cloudinstitute.view.dialog.QuickPayDialog;
import com.cybevel.cloudinstitute.view.webview.VideoEnabledWebChromeClient;
import com.cybevel.cloudinstitute.wxapi.WXPayHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class CommonDetailHeaderView extends LinearLayout implements
        View.OnClickListener, PayCallback, CommonWebViewAliPayModel.AliPayModelListener,
        WXPayHelper.WxPayHelperListener {
    private Activity mWebViewActivity;
    private ProgressWebView mWebView;
    private Context mContext;
    private RelativeLayout mRelEmpty;
    private CommentUpVoteListView mCommentUpVoteList;
    private View mRootView;

    /**
     * Payment method checked in the dialog, used by the tv_buy branch: 0 means WeChat and any
     * other value Alipay. It starts at 0 and lives on the view, so the last checked value holds
     * across dialogs.
     */
    private int mQuickPayType = 0;
    private int mIsHandouts;
    private String mOrderId;
    /**
     * Only CheckPayInfo writes this, and it only ever sets it to true.
     */
    private boolean isNewGroupPay;

    public CommonDetailHeaderView(Context context) {
        this(context, null);
    }

    public CommonDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDetailHeaderView(Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The flag is set only when group type is -1 and pay type is 1; a null info or any other pair
     * leaves it as it was.
     */
    private void CheckPayInfo(PayInfo info) {
        if (info == null) {
            return;
        }
        if (info.getGroupType() == -1 && info.getPayType() == 1) {
            isNewGroupPay = true;
        }

    }

    private void initView() {
        // Inflating with this view as the root attaches the layout to it and returns the root, so
        // mRootView is the header itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.header_notice_comment_layout, this);

        mRelEmpty = (RelativeLayout) mRootView.findViewById(R.id.relEmpty);
        mCommentUpVoteList = (CommentUpVoteListView) mRootView.findViewById(R.id.commentUpVoteNotice);
        mWebView = (ProgressWebView) mRootView.findViewById(R.id.webview_common);
        // Page scripts reach the interface object under the name android.
        mWebView.addJavascriptInterface(new JavaScriptinterface(mContext, this), "android");

        mCommentUpVoteList.hideLikeAll();
    }

    /**
     * 在UserAgent后追加标识
     *
     * @param webSettings 设置
     */
    private void resetAgentString(WebSettings webSettings){
        // The marker is appended to the existing user agent rather than replacing it, so the
        // default engine details stay in the string.
        webSettings.setUserAgentString(
                webSettings.getUserAgentString() + "| examplecorp |{biuVersion=1.4.1}");
    }

    /**
     * 设置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting(View rootView) {
        View nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);

        ViewGroup videoLayout = (ViewGroup) rootView.findViewById(R.id.videoLayout);
        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.view_loading_video, null);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The hardware layer is applied to a finished page only from API 22 up, because
                // SDK_INT must exceed LOLLIPOP (21).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        });

        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(
                nonVideoLayout, videoLayout, loadingView, mWebView) {
            @Override
            public void onCompletion(MediaPlayer mp) {
                super.onCompletion(mp);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress drives ProgressWebView's own bar: it is hidden at 100, and any lower
                // value first makes a hidden bar visible again and then sets it, so a new load
                // after a finished one shows the bar again. Example: 40 shows the bar at 40, then
                // 100 hides it.
                if (CommonDetailHeaderView.this.mWebView.mProgressBar == null) return;

                if (newProgress == 100) {
                    CommonDetailHeaderView.this.mWebView.mProgressBar.setVisibility(GONE);
                } else {
                    if (CommonDetailHeaderView.this.mWebView.mProgressBar.getVisibility() == GONE)
                        CommonDetailHeaderView.this.mWebView.mProgressBar.setVisibility(VISIBLE);
                    CommonDetailHeaderView.this.mWebView.mProgressBar
                            .setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Non-empty page titles are posted as an UpdateTitleBarEvent on the default
                // EventBus for any subscriber to use; empty or null titles are dropped.
                if (!StringUtils.isEmpty(title)) {
                    EventBus.getDefault().post(new UpdateTitleBarEvent(title));
                }
            }
        };

        // The window is captured here, so mWebViewActivity must already be set, which
        // setWebViewActivity does just before calling this method.
        final Window window = mWebViewActivity.getWindow();
        webChromeClient
                .setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                    @Override
                    public void toggledFullscreen(boolean fullscreen) {
                        // The callback can fire after the activity is gone or finishing, and in
                        // that case the window is left alone.
                        if (mWebViewActivity == null)
                            return;

                        if (mWebViewActivity.isFinishing())
                            return;
                        // Entering fullscreen lets the sensor pick orientation, sets the
                        // fullscreen and keep-screen-on flags and dims the system bars. Leaving it
                        // locks portrait and clears just those two flags, so other window flags
                        // keep their values.
                        if (fullscreen) {
                            mWebViewActivity
                                    .setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            android.view.WindowManager.LayoutParams attrs = window
                                    .getAttributes();
                            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            window.setAttributes(attrs);
                            if (Build.VERSION.SDK_INT >= 14) {
                                window.getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            }
                        } else {
                            mWebViewActivity
                                    .setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            WindowManager.LayoutParams attrs = window
                                    .getAttributes();
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            window.setAttributes(attrs);
                            if (Build.VERSION.SDK_INT >= 14) {
                                window.getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_VISIBLE);
                            }
                        }
                    }
                });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets a secure page load some insecure content
            // instead of blocking all of it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 重写UA
        resetAgentString(webSettings);
        mWebView.setWebChromeClient(webChromeClient);
        // 初始化WebChromeClient

        // ------------------这样才能当页面需要播放音频时自动播放--------------
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void vipToBuying(final PayInfo payInfo) {
        // A null payInfo opens no dialog at all.
        if (payInfo != null) {
            final QuickPayDialog mQuickPayDialog = new QuickPayDialog(mContext,
                    1);
            mQuickPayDialog.setCancelable(true);
            CheckPayInfo(payInfo);
            mQuickPayDialog.setData(payInfo);
            mQuickPayDialog.setCanceledOnTouchOutside(true);

            mQuickPayDialog
                    .setOnQuickOptionformCheckListener(new QuickPayDialog.OnQuickOptionFormCheck() {

                        @Override
                        public void onQuickOptionCheck(int checkId) {
                            // Records the checked option for the tv_buy branch of
                            // clickQuickOption.
                            mQuickPayType = checkId;
                        }
                    });

            mQuickPayDialog
                    .setOnQuickOptionformClickListener(new QuickPayDialog.OnQuickOptionFormClick() {
                        @Override
                        public void onQuickOptionClick(View v) {
                            // The map is always null from here, so clickQuickOption takes the
                            // payInfo branch in each case.
                            clickQuickOption(v, payInfo, null);
                        }
                    });

            mQuickPayDialog.show();
        }
    }

    /**
     * 用于快捷支付
     *
     * @param v        view
     * @param payInfo  支付参数
     * @param mCommonMap 支付参数Map
     */
    protected void clickQuickOption(View v, PayInfo payInfo,
                                    HashMap<String, String> mCommonMap) {
        CommonWebViewAliPayModel mDefaultModel;
        // tv_buy pays by the method in mQuickPayType, while rl_payment_w and rl_payment_z pay by
        // WeChat and Alipay directly. In every case payInfo wins, and mCommonMap is used only when
        // payInfo is null; any other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_buy:
                AnalyticsTracker.onEvent("bkt_purchaseimmediately_confirmthewindow_confirmpaymentbutton_click");
                if (mQuickPayType == 0) {
                    // 微信支付
                    if (payInfo != null) {
                        WXPayHelper.getInstance(mContext).getWxOrederToPay(payInfo);
                    } else {
                        // With neither payInfo nor a map, the WeChat path returns silently,
                        // whereas the Alipay paths show a failure toast.
                        if (mCommonMap == null)
                            return;
                        WXPayHelper.getInstance(mContext).getWxOrederToPay(mCommonMap);
                    }
                } else {
                    // 支付宝支付
                    if (payInfo != null) {
                        // The model gets mWebViewActivity, so setWebViewActivity must have run
                        // first, and it gets this view as its AliPayModelListener, whose callbacks
                        // here are onGetAuthCode and aliPayDeliverTo.
                        mDefaultModel = new CommonWebViewAliPayModel(mWebViewActivity, payInfo, this);
                        mDefaultModel.getCreatePayOrder(payInfo);
                    } else if (mCommonMap != null) {
                        mDefaultModel = new CommonWebViewAliPayModel(mWebViewActivity, mCommonMap, this);
                        mDefaultModel.getCreatePayOrder(mCommonMap);
                    } else {
                        ToastUtils.showBlueToast("获取订单失败!");
                    }
                }
                break;
            case R.id.rl_payment_w:
                AnalyticsTracker
                        .onEvent("bkt_purchaseimmediately_confirmthewindow_wechatpayment_click");
                if (payInfo != null) {
                    WXPayHelper.getInstance(mContext).getWxOrederToPay(payInfo);
                } else if (mCommonMap != null) {
                    WXPayHelper.getInstance(mContext).getWxOrederToPay(mCommonMap);
                }
                break;
            case R.id.rl_payment_z:
                AnalyticsTracker
                        .onEvent("bkt_purchaseimmediately_confirmthewindow_alipay_click");
                if (payInfo != null) {
                    mDefaultModel = new CommonWebViewAliPayModel(mWebViewActivity, payInfo, this);
                    mDefaultModel.getCreatePayOrder(payInfo);
                } else if (mCommonMap != null) {
                    mDefaultModel = new CommonWebViewAliPayModel(mWebViewActivity, mCommonMap, this);
                    mDefaultModel.getCreatePayOrder(mCommonMap);
                } else {
                    ToastUtils.showBlueToast("获取订单失败!");
                }
                break;
        }
    }

    @Override
    public void onPay(PayInfo payInfo) {

    }

    @Override
    public void onCommonPay(HashMap<String, String> mCommonMap) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onGetAuthCode(int configType) {

    }

    @Override
    public void aliPayDeliverTo(int isHandouts, String mOrderId) {
        // Both payment helpers report the handout flag and order id into the same fields, so the
        // latest report from either one overwrites the other.
        this.mIsHandouts = isHandouts;
        this.mOrderId = mOrderId;
    }

    @Override
    public void wxPayHelperDeliverTo(int isHandouts, String mOrderId) {
        this.mIsHandouts = isHandouts;
        this.mOrderId = mOrderId;
    }

    public void hideLikeView() {
        mCommentUpVoteList.hideLikeList();
    }

    public void setCommentCount(int commentCount) {
        // A count above 0 calls hideCommentEmpty(true) and shows mRelEmpty, while 0 or a negative
        // count does the reverse; the count is passed on in either case. Example: 3 shows
        // mRelEmpty and 0 hides it.
        if (commentCount > 0) {
            mCommentUpVoteList.hideCommentEmpty(true);
            mRelEmpty.setVisibility(View.VISIBLE);
        } else {
            mCommentUpVoteList.hideCommentEmpty(false);
            mRelEmpty.setVisibility(View.GONE);
        }
        mCommentUpVoteList.updateCommentCount(commentCount);
    }

    public void setLikeList(List<TimelineLikeUserBean> likeUserList) {
        mCommentUpVoteList.updateStretchListView(likeUserList);
    }

    public void setLikeListId(int timelineId) {
        mCommentUpVoteList.setLikeListId(timelineId);
    }

    public void setWebViewActivity(Activity activity) {
        // The activity must be assigned first because setWebViewSetting reads its window
        // immediately. Calling this again rebuilds the clients and appends the user agent marker a
        // second time.
        mWebViewActivity = activity;

        setWebViewSetting(mRootView);
    }

    public void showCommentMargin(boolean isShow) {
        mCommentUpVoteList.showCommentMargin(isShow);
    }

    /**
     * 加载Web页面
     */
    public void loadWebViewUrl(String commonUrl) {
        // Null or empty URLs are ignored, and the loading itself is left to WebViewLoader.
        if (StringUtils.isEmpty(commonUrl))
            return;

        if (mWebView != null) {
            WebViewLoader.loadUrl(commonUrl, mWebView);
        }
    }

    public void releaseWebView() {
        if (mWebView != null) {
            // Loading a blank page first replaces the current content, so its scripts and media
            // stop before the WebView is paused, halted and destroyed.
            mWebView.loadUrl("about:blank");
            mWebView.onPause();
            mWebView.stopLoading();
            // Any Throwable from destroy is swallowed so that teardown never fails the caller; the
            // WebView is not to be used after this.
            try {
                mWebView.destroy();
            } catch (Throwable e) {
            }
        }
    }
}
