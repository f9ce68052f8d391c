/*
 * Writes debug, info and error messages to the Android log under one tag, but only while the
 * enabled flag is true. The flag starts as false, so every call here is a no-op unless it is
 * changed.
 */
package com.fenvario.icg.sdk.util;

import android.util.Log;

/**
 * log打印
 */
public class IcgLog {

    /**
     * log tag name.
     */
    private static String LOG_TAG = "ICG_LOG";

    /**
     * tag.
     */
    private static String TAG = "ICG_SDK";

    /**
     * lock.
     */
    private static Object lock = new Object();

    /**
     * enabled.
     */
    private static boolean enabled = false;

    /**
     * debug.
     * 
     * @param sInfo 传入的参数
     */
    public static void debug(String sInfo) {
        if (isEnabled()) {
            Log.d(TAG, sInfo);
        }
    }

    /**
     * is enabled.
     * 
     * @return 是否打印日志
     */
    private static boolean isEnabled() {
        return enabled;
    }

    /**
     * info.
     * 
     * @param sInfo 传入的参数
     */
    public static void info(String sInfo) {
        if (isEnabled()) {
            Log.i(TAG, sInfo);
        }
    }

    /**
     * error.
     * 
     * @param sInfo 传入的参数
     */
    public static void error(String sInfo) {
        if (isEnabled()) {
            Log.e(TAG, sInfo);
        }
    }
}
