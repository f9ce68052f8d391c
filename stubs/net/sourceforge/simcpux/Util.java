/*
 * Stand-in for the WeChat demo helpers (net.sourceforge.simcpux): bitmap to bytes for a share
 * thumbnail.
 */
package net.sourceforge.simcpux;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers of the WeChat demo.
 */
public class Util {

    private Util() {
    }

    /**
     * The bitmap as PNG bytes (quality 100); with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
