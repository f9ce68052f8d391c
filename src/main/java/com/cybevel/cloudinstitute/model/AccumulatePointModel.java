/*
 * Fills one row's views from an AccumulatePointBean with a single static call, so no instance is
 * needed.
 */
package com.cybevel.cloudinstitute.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AccumulatePointBean;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

/**
 * Shows an app that earns points when downloaded: its name, category and icon.
 */
public class AccumulatePointModel {

    public static void setAccumulatePointItem(AccumulatePointBean item, TextView name, TextView category, ImageView icon) {
        name.setText(item.getApp_name());
        category.setText(item.getApp_category());
        // The icon field is joined to ApiUrls.BASE_URL, so it must hold a path relative to the
        // server root, not a full URL.
        ImageLoader.load(icon.getContext(), ApiUrls.BASE_URL + item.getApp_icon(), icon);
    }
}
