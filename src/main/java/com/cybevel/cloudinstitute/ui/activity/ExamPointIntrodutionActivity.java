/*
 * Shows an introduction as HTML in a WebView, or an empty-state panel when there is none. onCreate
 * reads two string extras, configures the WebView, then picks which view is visible. The intro
 * extra decides the branch, while the HTML rendered comes from the introdution extra.
 * configureWebView sets JavaScript, storage, caching and zoom, and exposes a JavaScriptinterface
 * object to page scripts under the name android.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityExampointIntrodutionBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.StringUtils;

public class ExamPointIntrodutionActivity extends DataBindingBaseActivity<ActivityExampointIntrodutionBinding> {

    /**
     * HTML text loaded into the WebView.
     */
    private String introduction;
    /**
     * Only tested for emptiness, to choose between the WebView and the empty-state panel.
     */
    private String intro;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exampoint_introdution;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("书本介绍");
        readIntentExtras();
        configureWebView(binding.webView);

        if (!StringUtils.isEmpty(intro)) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.errorLayout.setVisibility(View.GONE);
            // With a null base URL the string itself is loaded as the document, decoded as UTF-8.
            binding.webView.loadDataWithBaseURL(null, introduction, "text/html", "utf-8", null);
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.VISIBLE);
            // Error type 3 with a no-data message takes the place of the page when intro is empty.
            binding.errorLayout.setErrorType(3);
            binding.errorLayout.setNoDataContent("暂无介绍");
        }
    }

    private void readIntentExtras() {
        introduction = getIntent().getStringExtra("introdution");
        intro = getIntent().getStringExtra("intro");
    }

    private void configureWebView(WebView webView) {
        // Enable text wrapping
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        // Cached resources are used whenever present, even if expired; the network is used only
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);//设置是否开启DOM存储
        webView.getSettings().setDatabaseEnabled(true);//设置是否开启数据库存储
        webView.getSettings().setAppCacheEnabled(true);//设置是否开启缓存模式
        webView.getSettings().setAllowFileAccess(true);//设置文件访问权限
        webView.setDrawingCacheEnabled(false);//设置不启用绘图缓存

        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts can call the methods JavaScriptinterface exposes through the global android
        // object; this depends on JavaScript being enabled above.
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later the WebView draws through a software layer.
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later compatibility mode lets the WebView load some insecure
            // subresources inside a secure page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Default zoom follows the screen's densityDpi: 240, DENSITY_XHIGH and 213 get FAR, 120
        // gets CLOSE, and 160 or any other value gets MEDIUM.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH || mDensity == 213) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }
}
