package com.cybevel.cloudinstitute.event;

/** EventBus event: timeline refresh. */
public class TimelineRefreshEvent {
}
