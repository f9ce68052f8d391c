/*
 * Uses StringUtils to tell an app-relative path from a full http address, and puts
 * ApiUrls.BASE_URL in front of the relative path only.
 */
package com.cybevel.cloudinstitute.util;

import android.webkit.WebView;

import com.cybevel.cloudinstitute.config.ApiUrls;

/**
 * Loads the app's web pages: a path of the app's server gets the server root in front.
 */
public class WebViewLoader {

    /**
     * Loads the page into the WebView.
     *
     * @return the address loaded, which the screen keeps for reloading; an empty url loads nothing
     */
    public static String loadUrl(String url, WebView webView) {
        if (StringUtils.isEmpty(url)) {
            // Returns the url as given, so null stays null and the WebView is not touched.
            return url;
        }
        if (StringUtils.isRelativePath(url)) {
            url = ApiUrls.BASE_URL + url;
        }
        webView.loadUrl(url);
        return url;
    }
}
