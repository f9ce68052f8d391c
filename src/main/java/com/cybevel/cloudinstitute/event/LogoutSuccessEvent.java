package com.cybevel.cloudinstitute.event;

/** EventBus event: logout success. */
public class LogoutSuccessEvent {
}
