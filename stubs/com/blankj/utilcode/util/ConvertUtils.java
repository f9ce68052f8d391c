/*
 * Stand-in for AndroidUtilCode's ConvertUtils: drawable to bitmap.
 */
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Conversions between image types.
 */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    /**
     * The drawable's own bitmap, or the drawable drawn at its intrinsic size (1 x 1 when it has
     * none).
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        // Always ARGB_8888 here; AndroidUtilCode uses RGB_565 when the drawable is opaque.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
