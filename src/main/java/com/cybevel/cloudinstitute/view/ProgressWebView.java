/*
 * Adds a horizontal ProgressBar as a child of the WebView at construction, across its full width
 * at the top. The bar's maximum is 100, so a page's load progress can be set on it directly.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cybevel.cloudinstitute.util.DensityUtil;

/**
 * A WebView with a thin loading bar along its top; the screen's chrome client moves the bar
 * through {@link #mProgressBar} and hides it when the page is loaded.
 */
public class ProgressWebView extends WebView {
    public ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // These are WebView's absolute layout params: full width, 2 dp high, at x 0 and y 0, which
        // pin the bar to the top-left corner.
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(2.0F), 0, 0));
    }
}
