/*
 * Checks that a context is an Activity still able to show UI, first by type and then by its
 * finishing and destroyed flags.
 */
package com.cybevel.cloudinstitute.util;

import android.app.Activity;
import android.content.Context;

/**
 * Tells whether a context is an activity that can still show a dialog.
 */
public class ActivityUtils {

    /** True only for an activity that is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Context context) {
        // An application or service context, or null, fails this test and counts as not alive.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
