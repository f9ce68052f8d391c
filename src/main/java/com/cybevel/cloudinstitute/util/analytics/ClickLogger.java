/*
 * Passes the click's event id unchanged to EventTracker.onEvent, with nothing added.
 */
package com.cybevel.cloudinstitute.util.analytics;

import com.cybevel.cloudinstitute.util.EventTracker;

/**
 * Records a click, by its event id, through {@link EventTracker}.
 */
public class ClickLogger {

    public static void logClick(String eventId) {
        EventTracker.onEvent(eventId);
    }
}
