/*
 * Stand-in for the maker's analytics agent (com.cybevel.analytics): no analytics service is
 * reached and nothing is sent; the device id is Android's own.
 */
package com.cybevel.analytics.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The agent the main screen makes at each start.
 */
public class AnalyticsAgent {

    public AnalyticsAgent(Context context) {
    }

    /** The device's id, as the app sends it with a sign-in. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
