package com.cybevel.cloudinstitute.event;

/** EventBus event: update home tab. */
public class UpdateHomeTabEvent {
}
