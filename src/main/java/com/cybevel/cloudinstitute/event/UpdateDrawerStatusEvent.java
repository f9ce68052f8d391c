package com.cybevel.cloudinstitute.event;

/** EventBus event: update drawer status. */
public class UpdateDrawerStatusEvent {
}
