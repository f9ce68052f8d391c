/*
 * An ImageView whose setAvatarUrl loads an address through ImageLoader with a circle crop and no
 * placeholder.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.util.glide.ImageLoader;

/**
 * A user's round picture, loaded from its address.
 */
public class AvatarView extends ImageView {

    /**
     * This is the only constructor, so the view can be inflated from XML but not built from a
     * Context alone.
     */
    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        ImageLoader.loadAvatar(getContext(), url, this);
    }
}
