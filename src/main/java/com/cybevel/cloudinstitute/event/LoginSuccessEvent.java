package com.cybevel.cloudinstitute.event;

/** EventBus event: login success. */
public class LoginSuccessEvent {
}
