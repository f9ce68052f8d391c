/*
 * Turns on dark status bar text for an activity's window by one of two routes, chosen by mode.
 */
package com.cybevel.cloudinstitute.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * Gives the status bar dark text, for screens whose status bar is light: mode 1 through MIUI's
 * window flag, modes 2 (Huawei) and 3 (Android 6 and later) through the light status bar flag.
 */
public class StatusBarHelper {

    public static void setStatusBarMode(Activity activity, int mode) {
        Window window = activity.getWindow();
        // Mode 1 takes the reflective route; any other value, not only 2 or 3, takes the platform
        // flag route.
        if (mode == 1) {
            try {
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the object passed to getInt is ignored.
                int darkMode = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, darkMode, darkMode);
            } catch (Exception e) {
                // Not MIUI after all: the status bar keeps its text colour.
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6 the flag does not exist, so modes other than 1 change nothing there.
            View decor = window.getDecorView();
            // OR-ing the flag in keeps the other system UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
