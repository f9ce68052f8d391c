/*
 * Shows an exam-point introduction either as a one-row list or as a web page from the API host, by
 * swapping the visibility of a RecyclerView and a WebView. onCreateView inflates both views,
 * configures the WebView through configWebView and subscribes the fragment to the default
 * EventBus. After that, loadUrl and type-1 GroupBuyEvnet events decide which view is visible. Both
 * entry points use the webView and recyclerView fields, so they must not run before onCreateView
 * has set them.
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
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.event.GroupBuyEvnet;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ExamPointIntroFragment extends BaseFragment{
    private View rootView;
    private IntroAdapter adapter;
    private List<String> items;
    private RecyclerView recyclerView;
    /**
     * The path from the last loadUrl call, kept relative; ApiUrls.HOST is prepended only at load
     * time.
     */
    private String url;
    private WebView webView;

    /**
     * Runs once per created view and enables JavaScript with a bridge object that page scripts see
     * as "android". It also turns on DOM storage, the database and app cache, cache-first loading,
     * file access, and a wide viewport with overview mode, and picks a default zoom from the
     * screen density.
     */
    private void configWebView(WebView webView) {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setDrawingCacheEnabled(false);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //https与http内容共存
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version guard; compatibility
            // mode lets an https page load some http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //适应屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // High, extra-high and TV densities get FAR, low gets CLOSE, and medium or any unlisted
        // bucket, such as xxhigh, falls to MEDIUM.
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

    /**
     * Switches to web mode by showing the WebView with HOST plus the path and hiding the list.
     * Both views are null until onCreateView has run.
     */
    public void loadUrl(String url){

        this.url = url;
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(ApiUrls.HOST + url);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view can be recreated while the fragment lives on, but unregistering happens only in
        // onDestroy, so this check keeps the fragment subscribed just once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_exampoint_introduction,null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rl_content);
        webView = (WebView) rootView.findViewById(R.id.ns_webview);
        configWebView(webView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IntroAdapter();
        recyclerView.setAdapter(adapter);
        // getItemCount reads this list, so it must exist before the RecyclerView first lays out;
        // the single placeholder entry gives exactly one row.
        items = new ArrayList<>();
        items.clear();
        items.add("1");
        ViewCompat.setNestedScrollingEnabled(rootView, true);
        return rootView;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * EventBus calls this on the main thread for every posted GroupBuyEvnet, and only type 1 is
     * handled. A group URL that StringUtils.isEmpty rejects shows the list and hides the WebView.
     * Any other URL shows that path on the API host instead.
     */
    public void onEventMainThread(GroupBuyEvnet evnet){
        if (evnet.getType() != 1) {
            return;
        }
        if (!StringUtils.isEmpty(evnet.getGroupUrl())){
            if (evnet != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(ApiUrls.HOST + evnet.getGroupUrl());
            }else {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(ApiUrls.HOST + url);
            }
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes itself from the fragment's items list and inflates item_introduction_layout against
     * the parent without attaching it, so that RecyclerView can add the row itself.
     */
    private class IntroAdapter extends RecyclerView.Adapter<IntroViewHolder>{

        @Override
        public IntroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IntroViewHolder holder = new IntroViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_introduction_layout,parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(IntroViewHolder holder, int position) {
            bindItem(holder,position);
        }

        public void bindItem(IntroViewHolder holder, int position){

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    private class IntroViewHolder extends RecyclerView.ViewHolder{

        public IntroViewHolder(View itemView) {
            super(itemView);
        }
    }
}
