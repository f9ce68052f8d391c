package com.cybevel.cloudinstitute.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Records the app's analytics events: an event id, with an optional label or map of values. Each
 * event is kept in {@link #records} and written to the log.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    /** The events recorded so far, as "id", "id label" or "id {map}". */
    public static final List<String> records = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> values) {
        record(eventId + " " + values);
    }

    public static void onEvent(String eventId) {
        record(eventId);
    }

    public static void onEvent(String eventId, HashMap<String, String> values) {
        record(eventId + " " + values);
    }

    /** A click on a menu entry of the given type. */
    public static void trackMenuClick(Context context, String menuName, int type) {
        HashMap<String, String> values = new HashMap<>();
        values.put("name", menuName);
        values.put("type", String.valueOf(type));
        onEvent(context, "menu_click", values);
    }

    /** A submitted set of questions: how many there were and how many were answered. */
    public static void recordSubmit(Context context, int total, int answered) {
        HashMap<String, String> values = new HashMap<>();
        values.put("total", String.valueOf(total));
        values.put("answered", String.valueOf(answered));
        onEvent(context, "submit", values);
    }

    private static synchronized void record(String event) {
        records.add(event);
        LogUtil.info(TAG, event);
    }
}
