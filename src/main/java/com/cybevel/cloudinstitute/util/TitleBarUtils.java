/*
 * Sizes and builds a page layout with a TitleBar laid over its content in one FrameLayout, with
 * the content pushed down by the fixed title_bar_height dimension, and finds an existing TitleBar
 * by its view id.
 */
package com.cybevel.cloudinstitute.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.view.TitleBar;

public class TitleBarUtils {
    public static int getTitleBarHeight(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
    }

    public static View wrapWithTitleBar(View contentView) {
        Context context = contentView.getContext();
        //parent
        FrameLayout rootView = new FrameLayout(context);
        // Lets the root take the system window insets, so the bar sits below the status bar.
        rootView.setFitsSystemWindows(true);
        ViewGroup.MarginLayoutParams lp0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp0);

        //title bar
        TitleBar titleBar = new TitleBar(context);
        FrameLayout.LayoutParams titleBarLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootView.addView(titleBar, titleBarLP);

        //page content
        ViewGroup.MarginLayoutParams contentViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // FrameLayout stacks its children, so without this margin the content would start under
        // the bar; the margin is the fixed dimension, not the bar's measured height.
        contentViewLP.topMargin = getTitleBarHeight(context);
        rootView.addView(contentView, contentViewLP);
        return rootView;
    }
    
    public static TitleBar getTitleBar(Activity activity) {
        return findTitleBar(activity.getWindow().getDecorView());
    }

    public static TitleBar findTitleBar(View root) {
        if (root == null) {
            return null;
        }
        // Returns null when no view has this id; the cast assumes that view is a TitleBar.
        return (TitleBar) root.findViewById(R.id.id_title_bar);
    }
}
