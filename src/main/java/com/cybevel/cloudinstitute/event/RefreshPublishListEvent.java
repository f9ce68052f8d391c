package com.cybevel.cloudinstitute.event;

/** EventBus event: refresh publish list. */
public class RefreshPublishListEvent {
}
