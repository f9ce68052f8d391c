package com.cybevel.cloudinstitute.event;

/** EventBus event: publish essential success. */
public class PublishEssentialSuccessEvent {
}
