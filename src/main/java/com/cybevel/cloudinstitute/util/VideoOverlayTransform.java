/*
 * A Glide bitmap transformation that turns any loaded image into a 100x100 thumbnail with a play
 * icon on it. The source is centre-cropped to 100x100 and drawn into a new RGB_565 bitmap. A 50x50
 * rendering of the icon drawable is then drawn over it. The outWidth and outHeight that Glide
 * requests are not used, so the output is always 100x100. ShareUtil applies it to WeChat cover
 * thumbnails.
 */
package com.cybevel.cloudinstitute.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;

import java.security.MessageDigest;

public class VideoOverlayTransform extends BitmapTransformation {
    /**
     * SRC_OVER lets the icon's transparent pixels show the thumbnail beneath.
     */
    private Paint paint;

    public VideoOverlayTransform() {
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool,
                            @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final int w = 100;
        final int h = 100;
        final Bitmap drawingSource = TransformationUtils.centerCrop(pool, toTransform, w, h);
        // RGB_565 has no alpha channel, so the finished thumbnail is fully opaque, while the icon
        // bitmap below keeps alpha in ARGB_8888.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(drawingSource, 0, 0, paint);

        // Draw the 50x50 play icon centred on the 100x100 thumbnail
        final Drawable vector = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.icon_video_open1);
        Bitmap vectorBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Canvas vectorCanvas = new Canvas(vectorBitmap);
        vector.setBounds(0, 0, 50, 50);
        vector.draw(vectorCanvas);
        // An offset of (100 - 50) / 2 = 25 on each axis places the 50x50 icon in the middle.
        canvas.drawBitmap(vectorBitmap, 25, 25, paint);

        return output;
    }

    /**
     * The digest is left untouched, so this transformation adds nothing to Glide's disk cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
