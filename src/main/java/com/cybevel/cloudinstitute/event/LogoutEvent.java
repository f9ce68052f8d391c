package com.cybevel.cloudinstitute.event;

/** EventBus event: logout. */
public class LogoutEvent {
}
