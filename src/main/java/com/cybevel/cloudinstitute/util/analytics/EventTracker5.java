/*
 * Passes the event id unchanged to EventTracker.onEvent, with no state or checks of its own.
 */
package com.cybevel.cloudinstitute.util.analytics;

import com.cybevel.cloudinstitute.util.EventTracker;

/**
 * Records an analytics event by its id through {@link EventTracker}.
 */
public class EventTracker5 {

    public static void onEvent(String eventId) {
        EventTracker.onEvent(eventId);
    }
}
