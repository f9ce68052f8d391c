package com.cybevel.cloudinstitute.event;

/** EventBus event: home fragment refresh. */
public class HomeFragmentRefreshEvent {
}
