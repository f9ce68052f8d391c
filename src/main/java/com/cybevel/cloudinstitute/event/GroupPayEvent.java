package com.cybevel.cloudinstitute.event;

/** EventBus event: group pay. */
public class GroupPayEvent {
}
