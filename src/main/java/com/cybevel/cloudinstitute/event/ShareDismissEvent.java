package com.cybevel.cloudinstitute.event;

/** EventBus event: share dismiss. */
public class ShareDismissEvent {
}
