/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the storage mount information that the
 * SDK reads before videos can be cached. Nothing here reads it, so loading ends at once.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Where the device can keep video files.
 */
public class PolyvDevMountInfo {
    private static final PolyvDevMountInfo instance = new PolyvDevMountInfo();

    public interface OnLoadCallback {
        void callback();
    }

    private PolyvDevMountInfo() {
    }

    public static PolyvDevMountInfo getInstance() {
        return instance;
    }

    /** Tells the callback, on the main thread, that loading has ended. */
    public void init(Context context, final OnLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback();
            }
        });
    }
}
