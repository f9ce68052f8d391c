package com.cybevel.cloudinstitute.event;

/** EventBus event: s m s error. */
public class SMSErrorEvent {
}
