/*
 * Pairs a picture address with a Rect; getBounds returns the Rect object itself, which
 * computeBounds fills in place and startPreview reads.
 */
package com.cybevel.cloudinstitute.util.img_preview;

import android.graphics.Rect;

/**
 * One picture of a preview: its address, and where its thumbnail lies on the screen.
 */
public class UserViewInfo {
    private final String url;
    private final Rect bounds = new Rect();

    public UserViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Rect getBounds() {
        return bounds;
    }
}
