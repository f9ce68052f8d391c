package com.cybevel.cloudinstitute.event;

/** EventBus event: plance pay success. */
public class PlancePaySuccessEvent {
}
