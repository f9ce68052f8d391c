/*
 * Shows an exam point's introduction, either as HTML in a nested-scroll WebView or, when the
 * introduction is empty, as a one-row placeholder list. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy. Each ExamPointEven delivered on the main thread
 * decides which of the two views is visible and what HTML to load. The WebView is set up once, at
 * creation, with JavaScript, storage, caching and a zoom level chosen by screen density.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.view.NestedScrollWebView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 考点介绍的fragment
 */

public class ExamPointIntroductionFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private NestedScrollWebView webView;

    private IntroductionAdapter adapter;//适配器
    /**
     * Holds a single "1" entry so the list shows exactly one placeholder row; the value itself is
     * never read.
     */
    private List<String> items;//数据集合

    //考点简介
    private String introduction;
    /**
     * 0 loads the event's HTML; any other value loads the introduction field instead.
     */
    private int displayMode;//数据显示的样式

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again while the fragment is still registered, because unregistering
        // happens only in onDestroy; this check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_exampoint_introduction, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rl_content);
        webView = (NestedScrollWebView) rootView.findViewById(R.id.ns_webview);
        configureWebView(webView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IntroductionAdapter();
        recyclerView.setAdapter(adapter);
        // getItemCount reads items, so the list must be created and filled before the RecyclerView
        // first lays out.
        items = new ArrayList<>();
        items.clear();
        items.add("1");
        ViewCompat.setNestedScrollingEnabled(rootView, true);
        return rootView;
    }

    /**
     * Configures the WebView for HTML introductions: single-column layout, JavaScript, DOM and
     * database storage, wide viewport and a density-based default zoom.
     */
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        //设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置图片加载样式
        webView.getSettings().setBlockNetworkImage(false);
        //在页面加载的时候，Javascript 通知你各种信息，比如 标题，加载进度等.一般和方法 onJsAlert，onJsConfirm，onJsPrompt 一起使用。
        webView.setWebChromeClient(new WebChromeClient());
        //对页面各种通知事件
        webView.setWebViewClient(new WebViewClient());
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        //禁用绘图缓存
        webView.setDrawingCacheEnabled(false);
        //如果页面过宽，出现页面滚动状态
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //与js交互
        webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        //设置内容的编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Renders the WebView in a software layer, turning off hardware acceleration for this view
        // on API 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            //关闭硬件加速
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // On API 21 and above, compatibility mode lets an https page load some http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0 webview http 与 https 混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //根据屏幕密度设置webView默认缩放
        DisplayMetrics dm = new DisplayMetrics();
        // High, extra-high and TV densities zoom FAR, low zooms CLOSE, and medium or any other
        // density zooms MEDIUM.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_LOW:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_TV:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            default:
                webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so views are changed directly. A non-empty
     * introduction shows the WebView and hides the list; an empty one does the reverse.
     */
    public void onEventMainThread(ExamPointEven event) {
        if (!StringUtils.isEmpty(event.getIntroduction())) {
            if (displayMode == 0) {
                webView.setVisibility(View.VISIBLE);
                // With a null base URL, relative links and images in the HTML have no page address
                // to resolve against.
                webView.loadDataWithBaseURL(null, event.getIntroduction(), "text/html", "utf-8", null);
            } else {
                webView.setVisibility(View.VISIBLE);
                webView.loadDataWithBaseURL(null, introduction, "text/html", "utf-8", null);
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private class IntroductionAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_introduction_layout, parent, false);
            return new ItemViewHolder(v);
        }

        /**
         * Binds nothing, so each row shows item_introduction_layout exactly as inflated.
         */
        public void bindItemViewHolder(ItemViewHolder holder, int position) {
        }
    }

    //一列的information item的ViewHolder
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
