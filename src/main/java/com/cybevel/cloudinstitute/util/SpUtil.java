/*
 * Every call opens the named file in private mode through sp and reads or writes one key. Writes
 * go through apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in named preference files: each call names the file (spName) and the key.
 */
public class SpUtil {

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String spName, String key, boolean value) {
        sp(context, spName).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String spName, String key, String value) {
        sp(context, spName).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String spName, String key, int value) {
        sp(context, spName).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String spName, String key) {
        // A missing key reads as the empty string, never as null.
        return getString(context, spName, key, "");
    }

    public static String getString(Context context, String spName, String key, String defValue) {
        return sp(context, spName).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
        return sp(context, spName).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String spName, String key) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same.
        return sp(context, spName).getInt(key, 0);
    }
}
