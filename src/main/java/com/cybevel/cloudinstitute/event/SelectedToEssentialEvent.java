package com.cybevel.cloudinstitute.event;

/** EventBus event: selected to essential. */
public class SelectedToEssentialEvent {
}
