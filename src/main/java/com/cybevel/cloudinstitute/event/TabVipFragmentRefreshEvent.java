package com.cybevel.cloudinstitute.event;

/** EventBus event: tab vip fragment refresh. */
public class TabVipFragmentRefreshEvent {
}
