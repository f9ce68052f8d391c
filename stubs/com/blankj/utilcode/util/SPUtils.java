/*
 * Stand-in for AndroidUtilCode's SPUtils: string values in the app's shared preferences.
 */
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the shared preferences file "spUtils" of the running application.
 */
public final class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            Context app = ActivityThread.currentApplication();
            instance = new SPUtils(app.getSharedPreferences("spUtils", Context.MODE_PRIVATE));
        }
        return instance;
    }

    /**
     * The value under key, or "" when there is none.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
