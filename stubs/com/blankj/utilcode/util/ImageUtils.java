/*
 * Stand-in for AndroidUtilCode's ImageUtils: reading, shrinking and saving bitmaps.
 */
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers for image files.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The decoded image file, or null when it is missing or not an image.
     */
    public static Bitmap getBitmap(File file) {
        if (file == null) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The bitmap as JPEG at the highest quality whose bytes fit in maxByteSize (quality 0 when
     * none fits), decoded back to a bitmap.
     */
    public static Bitmap compressByQuality(Bitmap src, long maxByteSize) {
        if (src == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // This stub steps down from 100 by 5, so it only ever tries multiples of 5.
        // AndroidUtilCode instead halves the quality range each try, so its result can fall
        // between them.
        while (out.size() > maxByteSize && quality > 0) {
            quality = Math.max(0, quality - 5);
            out.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap to filePath in format, making the folders; false when it cannot.
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled() || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return src.compress(format, 100, os);
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Nothing more to do with the file.
                }
            }
        }
    }
}
