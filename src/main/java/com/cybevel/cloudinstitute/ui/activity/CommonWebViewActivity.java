/*
 * Hosts a web page in a WebView and turns calls from its JavaScript into native work: share
 * panels, payment dialogs, back handling, weekly-report popups, votes, posts and auth codes. The
 * page makes these calls through the "android" bridge object. onCreate registers for EventBus and
 * a pay broadcast, reads intent extras into fields, configures the WebView and loads the page.
 * Results go back to the page as "javascript:" URLs. Payments go from a QuickPayDialog through
 * payByChannel to the Alipay or WeChat helpers, which report the delivery type and order id back
 * into shared fields. onDestroy releases the registrations and the WebView.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.pay.demo.AuthUtils;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.SPUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityWebviewCommonBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.permission.PermissionHelper;
import com.cybevel.cloudinstitute.listener.AuthCallback;
import com.cybevel.cloudinstitute.listener.JsShareCallback;
import com.cybevel.cloudinstitute.listener.JsPageCallback;
import com.cybevel.cloudinstitute.listener.PayCallback;
import com.cybevel.cloudinstitute.listener.JsTitleCallback;
import com.cybevel.cloudinstitute.listener.JsRechargeCallback;
import com.cybevel.cloudinstitute.listener.JsWeeklyCallback;
import com.cybevel.cloudinstitute.data.BargainBean;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.event.GroupPayEvent;
import com.cybevel.cloudinstitute.event.PermissionEvent;
import com.cybevel.cloudinstitute.event.PlancePaySuccessEvent;
import com.cybevel.cloudinstitute.event.RefreshSmartLearningSettingEvevt;
import com.cybevel.cloudinstitute.event.ShareSuccessEvent;
import com.cybevel.cloudinstitute.event.UpdateRechargeEvent;
import com.cybevel.cloudinstitute.event.WebViewRefreshEvent;
import com.cybevel.cloudinstitute.model.BargainShareModel;
import com.cybevel.cloudinstitute.model.CommonWebViewAliPayModel;
import com.cybevel.cloudinstitute.model.CommonWebViewPostModel;
import com.cybevel.cloudinstitute.model.CommonWebViewVoteModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.service.LoopDDNService;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.statusbar.StatusBarHelper;
import com.cybevel.cloudinstitute.util.statusbar.OemChecker;
import com.cybevel.cloudinstitute.util.statusbar.RomChecker;
import com.cybevel.cloudinstitute.util.analytics.AnalyticsTracker;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.WebViewLoader;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.PlanceSuccesDialog;
import com.cybevel.cloudinstitute.view.dialog.QuickPayDialog;
import com.cybevel.cloudinstitute.view.dialog.WeedlyDialog;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.view.webview.VideoEnabledWebChromeClient;
import com.cybevel.cloudinstitute.wxapi.WXPayHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;

public class CommonWebViewActivity extends DataBindingBaseActivity<ActivityWebviewCommonBinding> implements JsShareCallback, JsPageCallback, PayCallback, JsTitleCallback, JsRechargeCallback, JsWeeklyCallback, CommonWebViewAliPayModel.AliPayModelListener, WXPayHelper.WxPayHelperListener {

    /**
     * Static, so it is shared by every instance and keeps its value after this activity ends. Only
     * setReturnToMain writes it, and both the title-bar back listener and onKeyDown read it to
     * open MainActivity.
     */
    private static boolean returnToMain;
    private String titleName;
    private TitleBar titleBar;
    /**
     * Set by onReceivedError, then read and cleared by onPageFinished, so an error shows on the
     * empty layout only for the load in which it happened.
     */
    private boolean pageError;
    private boolean rightShareVisible;//为true时隐藏右上角分享按钮
    private ShareModel shareModel;
    private ShareBean shareBean;
    /**
     * Address being shown. The error layout's retry, submitVote and WebViewRefreshEvent all reload
     * it, and showWeekly replaces it.
     */
    private String pageUrl;
    /**
     * JavaScript snippet that handleBack runs once the WebView has no history left; the value
     * "finish" counts as no snippet.
     */
    private String backAction;
    private String statsPageName;// 页面名称,用于友盟页面统计
    private boolean isBargain;// 是否正在砍价
    private BargainShareModel bargainShareModel;
    private BargainBean.BargainGroupBuying groupBuying;
    private BargainBean.BargainShare bargainShare;
    private BargainBean bargain;
    private String orderId;//订单号
    private int deliverType;// 是否需要发货地址,1为需要
    private boolean groupPayFinish;// 拼团支付成功后是否关闭页面
    private WeedlyDialog weeklyDialog; //学习周报分享弹窗

    /**
     * 参数一：统计用的页面名称 参数二：页面标题 参数三：page地址
     */
    public static void start(Context context, String statPageName,
                             String titleName, String url) {
        // The bundle keys here must match those read in readIntentExtras. Neither overload puts a
        // "BargainBean" extra, so bargain stays null when the page is opened this way.
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titleName", titleName);
        bundle.putString("url", url);
        bundle.putString("mobpathagent_name", statPageName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 同上,rightShareVisible为true时隐藏右上角分享按钮
     */
    public static void start(Context context, String statPageName,
                             String titleName, String url, boolean rightShareVisible) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titleName", titleName);
        bundle.putString("url", url);
        bundle.putString("mobpathagent_name", statPageName);
        // When true, initWebView hides the share button until the page shows it again through
        // setShareVisible.
        bundle.putBoolean("right_share_visible", rightShareVisible);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_common;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the share model so a share started from this page can complete. The
        // weekly dialog gets the result only once loadShareData has created one.
        shareModel.onActivityResult(requestCode, resultCode, intent);
        if (weeklyDialog != null) {
            weeklyDialog.setShareActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCommonPay(final HashMap<String, String> para) {
        // Null or empty parameters open nothing. parsePayParams runs first, so payType and gMoney
        // are set before any PlancePaySuccessEvent arrives. The dialog then hands the clicked view
        // and the raw map to payByChannel, with no PayInfo.
        if (para != null && para.size() > 0) {
            parsePayParams(para);
            QuickPayDialog dialog = new QuickPayDialog(CommonWebViewActivity.this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnQuickOptionformClickListener(new QuickPayDialog.OnQuickOptionFormClick() {
                @Override
                public void onQuickOptionClick(View v) {
                    payByChannel(v, null, para);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the models exist before any callback, the extras fill pageUrl and
        // titleName before initWebView reads them, and the receiver is registered before the first
        // load. WebViewLoader.loadUrl returns the address it loaded, and that address replaces
        // pageUrl.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initModels();
        readIntentExtras();
        registerPayReceiver();
        initWebView();
        pageUrl = WebViewLoader.loadUrl(pageUrl, binding.webView);
    }

    /**
     * init share model
     */
    private void initModels() {
        // Both models are built before the intent is read, so they start with whatever shareBean
        // holds at that point. Later share data reaches them through resetShareBean before each
        // show.
        shareModel = new ShareModel(this, shareBean);
        bargainShareModel = new BargainShareModel(this, shareBean);
    }

    /**
     * read data from intent extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing intent or bundle leaves every field at its default, so pageUrl stays null and
        // initWebView skips the default share setup.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        pageUrl = bundle.getString("url");
        titleName = bundle.getString("titleName");
        rightShareVisible = bundle.getBoolean("right_share_visible");
        statsPageName = bundle.getString("mobpathagent_name");
        bargain = (BargainBean) bundle.getSerializable("BargainBean");
    }

    private void initWebView() {
        //添加错误页
        binding.emptyLayout.setErrorType(4);
        binding.emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                binding.webView.loadUrl(pageUrl);
            }
        });
        // When the base activity has no title bar, all title, share, back and bargain setup below
        // is skipped, including hiding the bargain bar.
        titleBar = this.getTitleBar();
        if (titleBar != null) {
            titleBar.getWebCloseView().setBackgroundResource(R.drawable.icon_html_delete);
            titleBar.setTitle(titleName);
            titleBar.setRight("分享");
            // The default share action asks the page to open its own weekly share dialog and
            // returns null, so the title bar gets no ShareBean from this listener.
            titleBar.setOnShareButtonListener(new TitleBar.OnShareButtonListener() {
                @Override
                public ShareBean onClick() {
                    binding.webView.loadUrl("javascript:weekShareDialog()");
                    return null;
                }
            });
            // For any address without the studyhub.example marker, this listener replaces the one
            // above. The button is shown and always shares a bean built from the title and the
            // page address, with code 1.
            if (titleBar != null && pageUrl != null && !pageUrl.contains("studyhub.example")) {
                final ShareBean shareData = new ShareBean();
                shareData.setCode(1);
                shareData.setShowTitle(titleName);
                shareData.setShowSubtitle(titleName);
                shareData.setShareUrl(pageUrl);
                shareData.setLinkShowTitle(titleName);
                updateShareButton(true);
                titleBar.setIsCircle(false);
                titleBar.setOnShareButtonListener(new TitleBar.OnShareButtonListener() {
                    @Override
                    public ShareBean onClick() {
                        return shareData;
                    }
                });
            }
            titleBar.setOnBackListener(new TitleBar.OnBackButtonListener() {
                @Override
                public boolean onBack() {
                    // With returnToMain set, MainActivity is started and this activity finished,
                    // and handleBack still runs afterwards on the finishing page.
                    if (returnToMain) {//从特定页面返回到首页
                        Intent intent = new Intent(CommonWebViewActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return handleBack();
                }
            });
            // The close button finishes at once, skipping WebView history; onPageFinished shows it
            // only when there is history to skip.
            titleBar.getWebCloseView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            //砍价入口
            if (bargain != null) {
                // A bargain that is active and carries share data gets the bargain layout.
                // Otherwise the group-buying layout shows only the total, which needs
                // getGroupBuyingMap to be non-null.
                binding.bargainBar.getRoot().setVisibility(View.VISIBLE);
                isBargain = bargain.isBargain();
                groupBuying = bargain.getGroupBuyingMap();
                if (bargain.isBargain() && bargain.getShare() != null) {
                    initBargainView();
                } else {
                    binding.bargainBar.layoutBargain.setVisibility(View.GONE);
                    binding.bargainBar.layoutGroupBuying.setVisibility(View.VISIBLE);
                    binding.bargainBar.groupTotalPrice.setText("合计: ￥" + String.valueOf(groupBuying.getTotalPrice()));
                }
                // Both layouts share one buy button, which leaves the purchase to the page's
                // buyingNow function.
                binding.bargainBar.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.webView.loadUrl("javascript:buyingNow()");
                    }
                });
            } else {
                binding.bargainBar.getRoot().setVisibility(View.GONE);
            }
            // Runs after the default setup, so it overrides the visibility set for pages without
            // the marker.
            if (rightShareVisible) {
                updateShareButton(false);//在js接口里面根据返回值显示
            }
        }

        // for video
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // Progress callbacks drive the WebView's own bar. At 100 the bar is hidden; below that it
        // is shown again if needed and set to the value, so a page at 40 shows a bar at 40.
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, binding.webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (binding.webView.mProgressBar == null) {
                    return;
                }
                if (newProgress == 100) {
                    binding.webView.mProgressBar.setVisibility(View.GONE);
                } else {
                    if (binding.webView.mProgressBar.getVisibility() == View.GONE)
                        binding.webView.mProgressBar.setVisibility(View.VISIBLE);
                    binding.webView.mProgressBar.setProgress(newProgress);
                }
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen video lets the sensor rotate the screen, hides the status
                // bar and keeps the screen on. Leaving it locks portrait and clears both flags
                // again.
                if (fullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }
            }
        });

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript must stay enabled, since the page reaches every callback of this activity
        // through the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure content on API 21 and
            // later, where the setting exists.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        appendUserAgent(webSettings);
        // This activity fills all seven callback roles of the bridge, which the page calls under
        // the name "android". Bridge calls arrive off the main thread, which is why several
        // callbacks below post their work to runOnUiThread.
        binding.webView.addJavascriptInterface(new JavaScriptinterface(this, this, this, this, this, this, this), "android");
        binding.webView.setWebViewClient(new PageWebViewClient());
        binding.webView.setWebChromeClient(webChromeClient);
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets media start without a tap, for example autoplaying video in the page.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * 砍价view初始化
     */
    private void initBargainView() {
        // Called only when bargain.isBargain() and a share both exist. It fills shareBean from the
        // bargain, so the right button's share panel uses the bargain's link and texts.
        bargainShare = bargain.getShare();
        fillShareFromBargain(bargain);
        titleBar.setRight("邀好友砍价");
        titleBar.setRightColor(R.color.tab_main_text_orange);
        titleBar.setVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        binding.bargainBar.layoutBargain.setVisibility(View.VISIBLE);
        binding.bargainBar.layoutGroupBuying.setVisibility(View.GONE);
        // All three prices come from groupBuying and are formatted with StringUtils.formatPrice.
        binding.bargainBar.bargainTotalPrice.setText("合计: ￥" + StringUtils.formatPrice(groupBuying.getTotalPrice()));
        binding.bargainBar.bargainSellingPrice.setText("总额: ￥" + StringUtils.formatPrice(groupBuying.getSellingPrice()));
        binding.bargainBar.bargainedPrice.setText("已砍价: ￥" + StringUtils.formatPrice(groupBuying.getBargainPrice()));
        titleBar.setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                // Before sharing, the model checks the share's callback id. Only result code 1
                // opens the share panel; any other code shows a retry toast.
                bargainShareModel.checkBargainShare(bargainShare.getCallbackId(), new BargainShareModel.BargainShareInter() {
                    @Override
                    public void bargainSharCallBack(int resultCode) {
                        if (resultCode == 1) {
                            bargainShareModel.resetShareBean(shareBean);
                            bargainShareModel.show(getWindow().getDecorView());
                        } else {
                            ToastUtils.showCustomToast(mContext, "请稍后重试!");
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据砍价数据重组ShareBean
     */
    private void fillShareFromBargain(BargainBean bargain) {
        BargainBean.BargainShare share = bargain.getShare();
        // Copies the bargain share's fields into a new bean, with the title doubling as the link
        // title. The result replaces shareBean rather than changing the old bean.
        ShareBean shareTem = new ShareBean();
        shareTem.setSinaIconUrl(share.getSinaIconUrl());
        shareTem.setShowTitle(share.getTitle());
        shareTem.setShowSubtitle(share.getSubtitle());
        shareTem.setIconUrl(share.getIconUrl());
        shareTem.setLinkShowTitle(share.getTitle());
        shareTem.setShareUrl(share.getLink());

        shareBean = shareTem;
    }

    /**
     * 记录该订单支付成功后是否需要关闭页面
     *
     * @param info
     */
    private void checkGroupPayFinish(PayInfo info) {
        if (info == null) {
            return;
        }
        // Only group type -1 together with pay type 1 marks the page to close after payment:
        // groupType -1 with payType 1 sets the flag, while groupType 0 leaves it as it was. The
        // flag is not cleared here, and the GroupPayEvent handler reads it.
        if (info.getGroupType() == -1 && info.getPayType() == 1) {
            groupPayFinish = true;
        }
    }

    private void appendUserAgent(WebSettings webSettings) {
        // Appends a marker to the platform user agent so the served pages can recognize this app's
        // WebView; changing the marker changes what the server receives.
        StringBuilder sb = new StringBuilder();
        sb.append(webSettings.getUserAgentString());
        sb.append("| studyhub |{biuVersion=1.4.1}");
        webSettings.setUserAgentString(sb.toString());
    }

    /**
     * 设置返回时是否回到首页
     */
    public static void setReturnToMain(boolean toMain) {
        returnToMain = toMain;
    }

    /**
     * 在ui线程中更新shareButton的可见性
     */
    private void updateShareButton(final boolean visible) {
        // Bridge callbacks arrive off the main thread, so the view change is posted to it. On a
        // white title bar the icon is also tinted gray.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.getShareButton().setVisibility(visible ? View.VISIBLE : View.GONE);
                if (titleBar.getBackgroundColor() == ResourceUtils.getColorById(R.color.white)) {
                    titleBar.getShareButton().setColorFilter(ResourceUtils.getColorById(R.color.main_gray));
                }
            }
        });
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own server is loaded here, where the page reaches the app's bridge;
            // any other address opens outside the app.
            Uri uri = Uri.parse(url);
            // Both branches return true, so the WebView never follows a link by itself. A
            // same-host link is loaded explicitly, and an address no app can open is only logged.
            if (TextUtils.equals(uri.getHost(), Uri.parse(ApiUrls.BASE_URL).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            // A load that reported no error restores type 4 on the empty layout; the flag is then
            // cleared so the next load starts fresh.
            if (!pageError) {
                binding.emptyLayout.setErrorType(4);
            }
            pageError = false;
            super.onPageFinished(webView, s);
            // The close button appears only while there is history, since back alone would then
            // take several presses to leave.
            if (binding.webView.canGoBack()) {
                titleBar.getWebCloseView().setVisibility(View.VISIBLE);
            } else {
                titleBar.getWebCloseView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            pageError = true;
            binding.emptyLayout.setErrorType(1);
        }
    }

    /**
     * 显示分享弹窗
     *
     * @param showShareBean
     */
    @Override
    public void showShareDialog(ShareBean showShareBean) {
        // A null bean is ignored. Otherwise it becomes the current share data and the panel opens
        // over the whole window.
        if (showShareBean != null) {
            shareBean = showShareBean;
            shareModel.resetShareBean(shareBean);
            shareModel.show(getWindow().getDecorView());
        }
    }

    /**
     * 支付广播接收者，需要发货时跳转地址页面
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are ignored. "UPDATA_WEBVIEW_PAY" opens address selection
            // only when the last pay helper reported delivery type 1.
            String action = intent.getAction();
            if (StringUtils.isEmpty(action))
                return;
            if (action.equals("UPDATA_WEBVIEW_PAY")) {
                openAddressIfDelivery();
            }
        }
    };

    /**
     * 注册支付广播
     */
    private void registerPayReceiver() {
        IntentFilter myIntentFilter = new IntentFilter("UPDATA_WEBVIEW_PAY");
        // Paired with unregisterReceiver in onDestroy, which throws if the receiver was never
        // registered.
        registerReceiver(payReceiver, myIntentFilter);
    }

    /**
     * Tries three steps in order: go back in WebView history and restore the intent title, else
     * run backAction in the page, else return false so the caller lets the activity close. With no
     * history and backAction "history.back()", the snippet runs and true is returned; with
     * backAction "finish", it returns false.
     */
    private boolean handleBack() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
            if (!TextUtils.isEmpty(titleName)) {
                titleBar.setTitle(titleName);
            }
            return true;
        } else {
            if (!TextUtils.isEmpty(backAction) && !backAction.equals("finish")) {
                binding.webView.loadUrl("javascript:" + backAction);
                return true;
            } else {
                return false;
            }
        }
    }

    private void callAuthCode(final String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The code is placed inside a single-quoted JavaScript string, so code abc becomes
                // getAuthCode('abc'). The load is posted to the UI thread, where WebView calls
                // belong.
                String url = "javascript:getAuthCode('" + code + "')";
                binding.webView.loadUrl(url);
            }
        });
    }

    /**
     * 设置后退按钮的事情
     */
    @Override
    public void setBackAction(final String backActionModel) {
        // "finish" closes the page at once. Any other value replaces the title-bar back listener,
        // so that button only runs the snippet and no longer goes back in history or checks
        // returnToMain. The hardware back key still uses handleBack.
        this.backAction = backActionModel;
        if (backActionModel != null && backActionModel.equals("finish")) {
            this.finish();
        } else {
            titleBar.setOnBackListener(new TitleBar.OnBackButtonListener() {
                @Override
                public boolean onBack() {
                    if (!TextUtils.isEmpty(backActionModel)) {
                        binding.webView.loadUrl("javascript:" + backActionModel);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * 在ui线程中加载url
     *
     * @param url
     */
    @Override
    public void loadUrlOnUi(final String url) {
        // The load is posted to the UI thread, since this method is called through the bridge.
        if (binding.webView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * 按指定的分享方式直接分享
     *
     * @param type
     * @param sharePara
     */
    @Override
    public void startShareWith(String type, ShareBean sharePara) {
        // Needs both a share type and share data. The model gets the new bean first, then shares
        // directly through the named channel without showing the panel.
        if (!StringUtils.isEmpty(type) && sharePara != null) {
            shareBean = sharePara;
            shareModel.resetShareBean(shareBean);
            shareModel.startShare(type);
        }
    }

    /**
     * 提交前端传来的参数,结果回调给页面
     *
     * @param chapterParams
     */
    @Override
    public void postAppData(HashMap<String, String> chapterParams) {
        // The model posts the page's parameters, and its JSON and info strings return to the page
        // through callPostCallback.
        CommonWebViewPostModel.POST_APP post_app = new CommonWebViewPostModel.POST_APP() {
            @Override
            public void getJsonString(String json, String info) {
                callPostCallback(json, info);
            }
        };
        CommonWebViewPostModel appPostModel = new CommonWebViewPostModel(this);
        appPostModel.postApp(chapterParams, post_app);
    }

    @Override
    public void setShareVisible(boolean visible) {
        // A null titleBar would make updateShareButton fail on the UI thread, so the call is
        // skipped.
        if (titleBar == null) {
            return;
        }
        updateShareButton(visible);
    }

    private void callPostCallback(final String code, final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both parts must be non-empty. They are joined with "|" and passed as one string,
                // so code "1" and info "ok" call postCallbackAndroid('1|ok'); otherwise a failure
                // toast shows.
                if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(info)) {
                    String param = code + "|" + info;
                    String callForm = "javascript:postCallbackAndroid('" + param + "')";
                    binding.webView.loadUrl(callForm);
                } else {
                    ToastUtils.showCustomToast(mContext, "页面请求失败,请稍后重试!");
                }
            }
        });
    }

    private void loadShareData(String id, String type) {
        // Asks the share model for share data by type and key id. Only a response with code 1 on a
        // live activity replaces shareBean and opens the weekly dialog; errors are dropped.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("keyId", id);
        shareModel.requestShareData(params, new HttpUtil.ResponseCallback<ShareBean>() {
            @Override
            public void onResponse(ShareBean response) {
                if (response != null && response.getCode() == 1) {//code=1时分享,否则不分享
                    if (ActivityUtils.isActivityAlive(CommonWebViewActivity.this)) {
                        shareBean = response;
                        shareModel.resetShareBean(shareBean);
                        weeklyDialog = new WeedlyDialog(mContext, response);
                        weeklyDialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
    }

    /**
     * 记录是否需要发货及订单号
     */
    @Override
    public void aliPayDeliverTo(int deliverTo, String orederId) {
        // Called back by the Alipay model. openAddressIfDelivery reads the delivery type and order
        // id when the pay broadcast arrives.
        this.deliverType = deliverTo;
        this.orderId = orederId;
    }

    /**
     * 显示学习周报分享窗口
     */
    @Override
    public void showWeekly(String url) {
        // Loads the report address and switches the title bar, then shows the share popup at most
        // once per week. The date saved under "weekly" is compared with TimeUtils.isSameWeek. Only
        // when that date is missing or from another week is the current date saved and share data
        // requested for the user id with type "14".
        final int userId = BaseApplication.getInstance().getUserId();
        pageUrl = url;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(pageUrl)) {
                    binding.webView.loadUrl(pageUrl);
                    titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
                    titleBar.setTitle("学习周报");
                    String weeklyDateKey = "weekly";
                    Date date = null;
                    String weeklyDate = SPUtils.getInstance().getString(weeklyDateKey);
                    if (!StringUtils.isEmpty(weeklyDate)) {
                        if (TimeUtils.isSameWeek(weeklyDate)) {
                            return;
                        } else {
                            date = new Date(System.currentTimeMillis());
                        }
                    } else {
                        date = new Date(System.currentTimeMillis());
                    }
                    // The date is saved before the request is sent, so the week counts as handled
                    // whatever the response.
                    SPUtils.getInstance().put(weeklyDateKey, date.toString());
                    loadShareData(String.valueOf(userId), "14");
                }
            }
        });
    }

    /**
     * 打开发货地址选择
     */
    protected void openAddressIfDelivery() {
        // Only delivery type 1 needs an address. The address page gets this class's local name and
        // the order id from the last pay callback.
        if (deliverType == 1) {
            openSelectAddress();
        }
    }

    private void openSelectAddress() {
        Intent intent = new Intent(mContext, SelectAddress.class);
        intent.putExtra("type", getLocalClassName());
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void toRecharge() {
        startActivity(new Intent(mContext, RechargeGoldCoinActivity.class));
    }

    @Override
    public void vipToBuying(final PayInfo info) {
        if (info != null) {
            // Unlike onPay, this dialog is built with the extra argument 1 and receives the
            // PayInfo. Its check listener stores the chosen channel in payChannel for the confirm
            // button.
            QuickPayDialog dialog = new QuickPayDialog(CommonWebViewActivity.this, 1);
            dialog.setCancelable(true);
            checkGroupPayFinish(info);
            dialog.setData(info);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnQuickOptionformCheckListener(new QuickPayDialog.OnQuickOptionFormCheck() {
                @Override
                public void onQuickOptionCheck(int type) {
                    payChannel = type;
                }
            });
            dialog.setOnQuickOptionformClickListener(new QuickPayDialog.OnQuickOptionFormClick() {
                @Override
                public void onQuickOptionClick(View v) {
                    payByChannel(v, info, null);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void submitVote(int vote) {//投票入口
        // Votes of zero or less are ignored. When the model reports delivery, pageUrl is reloaded
        // so the page shows the new state.
        if (vote > 0) {
            CommonWebViewVoteModel.VOTE_DELIVERY vote_delivery = new CommonWebViewVoteModel.VOTE_DELIVERY() {
                @Override
                public void delivery(int delivery) {
                    binding.webView.loadUrl(pageUrl);
                }
            };
            CommonWebViewVoteModel voteModel = new CommonWebViewVoteModel(this);
            voteModel.voteTo(vote, vote_delivery);
        }
    }

    /**
     * Channel chosen in the vipToBuying dialog. On the confirm button, 0 (the default) means
     * WeChat and any other value means Alipay; the value carries over between dialogs.
     */
    private int payChannel = 0;

    /**
     * 选择支付渠道
     *
     * @param view
     */
    protected void payByChannel(View view, PayInfo payInfo, HashMap<String, String> payParams) {
        // Dispatches on the clicked view, and PayInfo wins over the map when both are given. The
        // Alipay row and the confirm button's Alipay branch reach the failure toast when both
        // PayInfo and the map are null. The WeChat paths return silently in that case, and other
        // views do nothing.
        switch (view.getId()) {
            case R.id.rl_payment_z:
                //aliPay
                AnalyticsTracker.onEvent("bkt_purchaseimmediately_confirmthewindow_alipay_click");
                if (payInfo != null) {
                    CommonWebViewAliPayModel aliPayModel = new CommonWebViewAliPayModel(CommonWebViewActivity.this, payInfo, this);
                    aliPayModel.getCreatePayOrder(payInfo);
                    return;
                } else if (payParams != null) {
                    CommonWebViewAliPayModel aliPayModel = new CommonWebViewAliPayModel(CommonWebViewActivity.this, payParams, this);
                    aliPayModel.getCreatePayOrder(payParams);
                    return;
                }
                break;
            case R.id.rl_payment_w:
                //wxPay
                AnalyticsTracker.onEvent("bkt_purchaseimmediately_confirmthewindow_wechatpayment_click");
                if (payInfo != null) {
                    WXPayHelper.getInstance(CommonWebViewActivity.this).getWxOrederToPay(payInfo);
                    return;
                } else if (payParams != null) {
                    WXPayHelper.getInstance(CommonWebViewActivity.this).getWxOrederToPay(payParams);
                    return;
                }
                return;
            case R.id.tv_buy:
                //buy now
                AnalyticsTracker.onEvent("bkt_purchaseimmediately_confirmthewindow_confirmpaymentbutton_click");
                // For example, payChannel 0 with a PayInfo asks WXPayHelper for an order, while
                // payChannel 1 with only a map builds a CommonWebViewAliPayModel from the map.
                if (payChannel == 0) {
                    //wxPay
                    if (payInfo != null) {
                        WXPayHelper.getInstance(CommonWebViewActivity.this).getWxOrederToPay(payInfo);
                        return;
                    } else if (payParams != null) {
                        WXPayHelper.getInstance(CommonWebViewActivity.this).getWxOrederToPay(payParams);
                        return;
                    }
                    return;
                } else {
                    //aliPay
                    if (payInfo != null) {
                        CommonWebViewAliPayModel aliPayModel = new CommonWebViewAliPayModel(CommonWebViewActivity.this, payInfo, this);
                        aliPayModel.getCreatePayOrder(payInfo);
                        return;
                    } else if (payParams != null) {
                        CommonWebViewAliPayModel aliPayModel = new CommonWebViewAliPayModel(CommonWebViewActivity.this, payParams, this);
                        aliPayModel.getCreatePayOrder(payParams);
                        return;
                    }
                }
                break;
            default:
                return;
        }
        ToastUtils.showBlueToast("获取订单失败!");
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate and posts an UpdateRechargeEvent each time the
        // page is destroyed.
        super.onDestroy();
        unregisterReceiver(payReceiver);
        EventBus.getDefault().post(new UpdateRechargeEvent());
        EventBus.getDefault().unregister(this);
        // The WebView is paused and stopped before destroy. Any Throwable from destroy is
        // swallowed so teardown can finish.
        if (binding.webView != null) {
            binding.webView.onPause();
            binding.webView.stopLoading();
            try {
                binding.webView.destroy();
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void startLoopService(String s) {
        // Starts LoopDDNService; the string from the page is not passed on.
        Intent intent = new Intent(this, LoopDDNService.class);
        startService(intent);
    }

    @Override
    public void wxPayHelperDeliverTo(int deliverTo, String orederId) {
        // WeChat counterpart of aliPayDeliverTo, filling the same two fields.
        this.deliverType = deliverTo;
        this.orderId = orederId;
    }

    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        // imageUrl was set by the PermissionEvent that asked for permission. The image is saved on
        // a new thread, away from the main thread.
        if (!StringUtils.isEmpty(imageUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.saveImage(mContext, imageUrl);
                }
            }).start();
        }
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
        // On denial, a dialog points the user to the settings page for the listed permissions.
        PermissionHelper.showSettingsDialog(this, "没有权限访问本地文件，请在设置权限页面设置权限", perms);
    }


    /**
     * Finishes only if checkGroupPayFinish marked the last payment as one that closes the page.
     */
    public void onEventMainThread(GroupPayEvent event) {
        if (event != null) {
            if (groupPayFinish) {
                finish();
            }
        }
    }

    /**
     * Filled by parsePayParams and read when a PlancePaySuccessEvent arrives. They are not reset,
     * so values from an earlier map stay when a later map lacks the key.
     */
    String payType = "";
    String gMoney = "";
    boolean isPlancePay = false;

    private void parsePayParams(HashMap<String, String> para) {
        // isPlancePay turns true only for payType "5" with a non-empty "gmoney": {payType=5,
        // gmoney=30} sets it, {payType=1} does not. Once true, it stays true.
        if (para.containsKey("payType")) {
            payType = para.get("payType").toString();
        }
        if (para.containsKey("gmoney")) {
            gMoney = para.get("gmoney").toString();
        }
        if (!StringUtils.isEmpty(payType)) {
            if ("5".equals(payType) && !StringUtils.isEmpty(gMoney)) {
                isPlancePay = true;
            }
        }
    }

    public void onEventMainThread(PlancePaySuccessEvent event) {
        // Acts only after a qualifying parsePayParams and while the activity is alive. Confirming
        // the dialog, which shows gMoney, posts a refresh event and closes the page.
        if (event != null && isPlancePay && ActivityUtils.isActivityAlive(this)) {
            PlanceSuccesDialog sucessDialog = new PlanceSuccesDialog(mContext, gMoney, new PlanceSuccesDialog.PlanceSucessListener() {
                @Override
                public void onPlanceSucessListener() {
                    EventBus.getDefault().post(new RefreshSmartLearningSettingEvevt());
                    finish();
                }
            });
            if (sucessDialog != null && !sucessDialog.isShowing()) {
                sucessDialog.show();
            } else {
                sucessDialog.dismiss();
            }
        }
    }

    /**
     * Address of the image to save. It is set before the permission request so
     * onEasyPermissionGranted can read it.
     */
    String imageUrl = "";

    public void onEventMainThread(PermissionEvent event) {
        if (event != null) {
            imageUrl = event.getUrl();
            // Request code 124 covers both storage permissions; the result arrives at
            // onEasyPermissionGranted or onEasyPermissionDenied.
            String[] perms = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            requestPermission(124, perms, getString(R.string.rationale_location_contacts), this);
        }
    }

    @Override
    protected int setTranslucentColor() {
        int kind;
        // MIUI, Huawei and API 23 or later get status bar mode 1, 2 or 3 and a white bar. Other
        // devices skip the mode and use linchartset.
        if (RomChecker.isMiui()) {
            kind = 1;
        } else if (OemChecker.isHuawei()) {
            kind = 2;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            kind = 3;
        } else {
            return R.color.linchartset;
        }
        StatusBarHelper.setStatusBarMode(this, kind);
        return R.color.white;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking start only when a stats page name was passed in, matching the
        // end calls in onPause.
        if (!StringUtils.isEmpty(statsPageName)) {
            //友盟
            MobclickAgent.onPageStart(statsPageName);
            MobclickAgent.onResume(mContext);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!StringUtils.isEmpty(statsPageName)) {
            //友盟
            MobclickAgent.onPageEnd(statsPageName);
            MobclickAgent.onPause(mContext);
        }
    }

    @Override
    public void onPay(final PayInfo info) {
        if (info != null) {
            // Same flow as vipToBuying, but the PayInfo is not given to the dialog and no check
            // listener is set, so the confirm button uses whatever payChannel last held.
            QuickPayDialog dialog = new QuickPayDialog(CommonWebViewActivity.this);
            dialog.setCancelable(true);
            checkGroupPayFinish(info);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnQuickOptionformClickListener(new QuickPayDialog.OnQuickOptionFormClick() {
                @Override
                public void onQuickOptionClick(View v) {
                    payByChannel(v, info, null);
                }
            });
            dialog.show();
        }
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        // The share type is inserted unquoted as the argument of shareCallback.
        binding.webView.loadUrl("javascript:shareCallback(" + event.getType() + ")");
    }

    public void onEventMainThread(WebViewRefreshEvent event) {
        if (event != null) {
            // The returned address replaces pageUrl, as in onCreate.
            pageUrl = WebViewLoader.loadUrl(pageUrl, binding.webView);
        }
    }

    @Override
    public void onGetAuthCode(int replyPage) {
        // Runs the Alipay auth flow. A code is forwarded to the page through callAuthCode; a
        // failure sends nothing.
        AuthUtils authUtils = new AuthUtils(mContext);
        authUtils.authV2(new AuthCallback() {
            @Override
            public void onShowAuthCode(String code) {
                callAuthCode(code);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes through handleBack. If it declines and returnToMain is set, MainActivity
        // is opened and this activity finished. In every declined case super handles the key,
        // which by default closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBack()) return true;
            else {
                if (returnToMain) {//从特定页面返回到首页
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
