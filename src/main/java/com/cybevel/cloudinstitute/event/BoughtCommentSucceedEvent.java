package com.cybevel.cloudinstitute.event;

/** EventBus event: bought comment succeed. */
public class BoughtCommentSucceedEvent {
}
