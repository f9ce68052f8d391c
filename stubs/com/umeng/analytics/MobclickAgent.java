/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics): events, page views, sessions and
 * the signed-in profile are taken and dropped; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Analytics calls of the app; none of them keeps or sends anything.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
