/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the storage mount information that the
 * SDK reads before videos can be cached. It reads the app's external and internal storage places.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Where the device can keep video files, read once on a worker thread.
 */
public class PolyvDevMountInfo {
    private static final PolyvDevMountInfo instance = new PolyvDevMountInfo();
    private volatile String sdCardPath;

    public interface OnLoadCallback {
        void callback();
    }

    private PolyvDevMountInfo() {
    }

    public static PolyvDevMountInfo getInstance() {
        return instance;
    }

    /** Reads the storage places, then tells the callback on the main thread. */
    public void init(final Context context, final OnLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = context.getExternalFilesDir(null);
                sdCardPath = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback();
                    }
                });
            }
        }).start();
    }

    /** The storage place found by init, or null before it has run. */
    public String getSDCardPath() {
        return sdCardPath;
    }
}
