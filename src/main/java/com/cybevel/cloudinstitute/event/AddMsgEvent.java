package com.cybevel.cloudinstitute.event;

/** EventBus event: add msg. */
public class AddMsgEvent {
}
