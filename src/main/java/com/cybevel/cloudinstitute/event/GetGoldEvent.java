package com.cybevel.cloudinstitute.event;

/** EventBus event: get gold. */
public class GetGoldEvent {
}
