/*
 * Both methods pass their arguments unchanged to EventTracker: onEvent sends the id alone, and
 * trackEvent sends the id with its value map. Neither adds checks or state.
 */
package com.cybevel.cloudinstitute.util.analytics;

import com.cybevel.cloudinstitute.util.EventTracker;

import java.util.HashMap;

/**
 * Records an analytics event by its id, optionally with a map of values, through
 * {@link EventTracker}.
 */
public class AnalyticsTracker {

    public static void onEvent(String eventId) {
        EventTracker.onEvent(eventId);
    }

    public static void trackEvent(String eventId, HashMap<String, String> values) {
        EventTracker.onEvent(eventId, values);
    }
}
