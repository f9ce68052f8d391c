package com.cybevel.cloudinstitute.event;

/** EventBus event: selected to dynamic. */
public class SelectedToDynamicEvent {
}
