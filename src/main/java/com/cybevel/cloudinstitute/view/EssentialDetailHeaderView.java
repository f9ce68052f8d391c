/*
 * Serves as a header above a comment list. It inflates a layout holding a web page, a
 * like-and-comment summary and an empty-state block, and exposes setters to fill them. The web
 * view gets no clients or settings until setWebViewActivity runs, because the full-screen video
 * callback needs the host activity's window. That call wires a WebViewClient, a
 * VideoEnabledWebChromeClient and the WebSettings, so it should come before loadWebViewUrl. Page
 * titles leave through an UpdateTitleBarEvent on the default EventBus, and load progress drives
 * the ProgressWebView's own progress bar.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.cybevel.cloudinstitute.data.TimelineLikeUserBean;
import com.cybevel.cloudinstitute.event.UpdateTitleBarEvent;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.WebViewLoader;
import com.cybevel.cloudinstitute.view.comment.CommentUpVoteListView;
import com.cybevel.cloudinstitute.view.webview.VideoEnabledWebChromeClient;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EssentialDetailHeaderView extends LinearLayout {

    private View mRootView;
    private Context mContext;
    private CommentUpVoteListView mCommentUpVoteList;
    private RelativeLayout mRelEmpty;
    private ProgressWebView mWebView;

    private Activity mWebViewActivity;

    public EssentialDetailHeaderView(Context context) {
        this(context, null);
    }

    public EssentialDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EssentialDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search its own descendants.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.header_notice_comment_layout, this);
        mRelEmpty = (RelativeLayout) mRootView.findViewById(R.id.relEmpty);
        mCommentUpVoteList = (CommentUpVoteListView) mRootView.findViewById(R.id.commentUpVoteNotice);
        mWebView = (ProgressWebView) mRootView.findViewById(R.id.webview_common);

        //隐藏完整的点赞列表
        mCommentUpVoteList.hideLikeAll();
    }

    /**
     * Appends a fixed client marker to whatever agent string the settings hold now, so each setup
     * pass adds it again.
     */
    private void resetAgentString(WebSettings settings) {
        StringBuilder agent = new StringBuilder(settings.getUserAgentString());
        agent.append("| appclient |{biuVersion=1.4.1}");
        settings.setUserAgentString(agent.toString());
    }

    private void setWebViewSetting(View rootView) {
        View nonVideoView = rootView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) rootView.findViewById(R.id.videoLayout);
        // Inflated without a parent and handed to the chrome client together with the video and
        // non-video containers.
        View progressView = LayoutInflater.from(mContext).inflate(R.layout.view_loading_video, null);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // On API levels above 21 the view switches to a hardware layer after each page
                // finishes.
                if (android.os.Build.VERSION.SDK_INT > 21) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        });


        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(nonVideoView, videoLayout, progressView, mWebView) {

            @Override
            public void onCompletion(MediaPlayer mp) {
                super.onCompletion(mp);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A ProgressWebView without a bar ignores progress entirely.
                if (mWebView.mProgressBar == null) {
                    return;
                }
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // sets the value, so a new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    mWebView.mProgressBar.setVisibility(GONE);
                } else {
                    if (mWebView.mProgressBar.getVisibility() == GONE)
                        mWebView.mProgressBar.setVisibility(VISIBLE);
                    mWebView.mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are dropped, and the title bar keeps its previous text.
                if (StringUtils.isEmpty(title)) {
                    return;
                }
                EventBus.getDefault().post(new UpdateTitleBarEvent(title));
            }
        };

        // Read at setup, so setWebViewActivity needs a non-null activity; the full-screen callback
        // below works on this captured window.
        final Window window = mWebViewActivity.getWindow();
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Skips window changes when video enters or leaves full screen after the activity
                // has gone or is finishing.
                if (mWebViewActivity == null || mWebViewActivity.isFinishing()) {
                    return;
                }

                // Entering full screen lets the sensor rotate the screen, hides the status bar,
                // keeps the screen on and dims the system bars. Leaving restores portrait and
                // clears the same two flags, so the branches must stay symmetric.
                if (fullscreen) {
                    mWebViewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    window.setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    mWebViewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    window.setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        WebSettings webSetting = mWebView.getSettings();

        //适配屏幕
        webSetting.setLoadWithOverviewMode(true);

        // 运行js
        webSetting.setJavaScriptEnabled(true);

        // LOAD_DEFAULT follows normal HTTP cache rules.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 开启database storage API功能
        webSetting.setDatabaseEnabled(true);
        // Mixed-content modes exist from API 21; compatibility mode lets an HTTPS page load some
        // HTTP resources, as older WebViews did.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 开启Application Caches功能
        webSetting.setAppCacheEnabled(true);

        // 开启dom storage API功能
        webSetting.setDomStorageEnabled(true);

        resetAgentString(webSetting);

        mWebView.setWebChromeClient(webChromeClient);

        // Exposes a JavaScriptinterface to page scripts under the global name "android".
        mWebView.addJavascriptInterface(new JavaScriptinterface(mContext), "android");

        // From API 17, media may start without a user tap, so embedded videos can autoplay.
        if (Build.VERSION.SDK_INT >= 17) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * @param url webview要加载的url
     */
    public void loadWebViewUrl(String url) {
        // Null or empty URLs are ignored; others are loaded through WebViewLoader.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (mWebView != null) {
            WebViewLoader.loadUrl(url, mWebView);
        }
    }

    /**
     * 设置留言数量
     */
    public void setCommentCount(int commentCount) {
        // A positive count shows mRelEmpty and passes true to hideCommentEmpty; zero or a negative
        // count hides mRelEmpty and passes false. Either way the count is forwarded to the list.
        if (commentCount > 0) {
            mCommentUpVoteList.hideCommentEmpty(true);
            mRelEmpty.setVisibility(VISIBLE);
        } else {
            mCommentUpVoteList.hideCommentEmpty(false);
            mRelEmpty.setVisibility(GONE);
        }
        mCommentUpVoteList.updateCommentCount(commentCount);
    }

    /**
     * 设置点赞列表
     */
    public void setLikeList(List<TimelineLikeUserBean> timelineLikeUserBeen) {
        // 设置点赞列表
        mCommentUpVoteList.updateStretchListView(timelineLikeUserBeen);
    }

    public void setLikeListId(int noticeId) {
        mCommentUpVoteList.setLikeListId(noticeId);
    }


    public void setWebViewActivity(Activity webViewActivity) {
        mWebViewActivity = webViewActivity;
        // Every call rebuilds the clients and settings for the given activity, so this is also the
        // step that makes the web view ready to use.
        setWebViewSetting(mRootView);
    }

}
