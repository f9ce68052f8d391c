package com.cybevel.cloudinstitute.event;

/** EventBus event: collect. */
public class CollectEvent {
}
