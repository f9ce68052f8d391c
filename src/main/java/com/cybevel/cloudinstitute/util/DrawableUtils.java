/*
 * Rasterises a drawable into a new ARGB_8888 bitmap through a canvas, sizing both the bitmap and
 * the drawable's bounds from its intrinsic size.
 */
package com.cybevel.cloudinstitute.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Turns drawables into bitmaps.
 */
public class DrawableUtils {

    /** A new bitmap with the drawable drawn at its own size (1 x 1 at least); the caller owns it. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size, such as plain colours, report -1. The floor of 1
        // keeps createBitmap from rejecting that size and gives a 1 x 1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
