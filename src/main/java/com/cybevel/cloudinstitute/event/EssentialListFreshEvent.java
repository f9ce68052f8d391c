package com.cybevel.cloudinstitute.event;

/** EventBus event: essential list fresh. */
public class EssentialListFreshEvent {
}
