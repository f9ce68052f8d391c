/*
 * Every method turns the message into text with String.valueOf, so a null message logs as "null"
 * instead of failing. Each method picks its Log level by name; log and debug both write at debug
 * level.
 */
package com.cybevel.cloudinstitute.util;

import android.util.Log;

/**
 * Writes the app's log lines through android.util.Log; the one-argument forms use the tag
 * "LogUtil".
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
