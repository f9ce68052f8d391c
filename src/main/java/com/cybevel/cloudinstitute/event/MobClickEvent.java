package com.cybevel.cloudinstitute.event;

/** EventBus event: mob click. */
public class MobClickEvent {
}
