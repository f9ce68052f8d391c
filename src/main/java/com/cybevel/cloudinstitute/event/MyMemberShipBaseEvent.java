package com.cybevel.cloudinstitute.event;

/** EventBus event: my member ship base. */
public class MyMemberShipBaseEvent {
}
