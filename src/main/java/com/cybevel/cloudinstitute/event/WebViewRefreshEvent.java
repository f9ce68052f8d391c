package com.cybevel.cloudinstitute.event;

/** EventBus event: web view refresh. */
public class WebViewRefreshEvent {
}
