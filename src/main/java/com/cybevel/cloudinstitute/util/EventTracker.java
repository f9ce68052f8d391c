/*
 * Sends analytics events to MobclickAgent, and each overload first appends the event id to a
 * static list. The overloads without a context use the application context. trackMenuClick and
 * recordSubmit build string maps and go through the map overload.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Records the app's analytics events through the analytics SDK: an event id, with an optional
 * label or map of values. Each event is also kept in {@link #records}.
 */
public class EventTracker {
    /** The ids of the events recorded so far. */
    public static final List<String> records = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        // Every overload adds the id to records before the SDK call. The list keeps duplicates,
        // and nothing in this class clears it.
        records.add(eventId);
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        records.add(eventId);
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> values) {
        records.add(eventId);
        MobclickAgent.onEvent(context, eventId, values);
    }

    public static void onEvent(String eventId) {
        onEvent(BaseApplication.getAppContext(), eventId);
    }

    public static void onEvent(String eventId, HashMap<String, String> values) {
        onEvent(BaseApplication.getAppContext(), eventId, values);
    }

    /** A click on a menu entry of the given type. */
    public static void trackMenuClick(Context context, String menuName, int type) {
        HashMap<String, String> values = new HashMap<>();
        values.put("name", menuName);
        // The map holds only strings, so the type is sent as its decimal text; for example, 3
        // becomes "3".
        values.put("type", String.valueOf(type));
        onEvent(context, "menu_click", values);
    }

    /** A submitted set of questions: how many there were and how many were answered. */
    public static void recordSubmit(Context context, int total, int answered) {
        HashMap<String, String> values = new HashMap<>();
        // For example, 20 questions with 17 answered send total "20" and answered "17".
        values.put("total", String.valueOf(total));
        values.put("answered", String.valueOf(answered));
        onEvent(context, "submit", values);
    }
}
