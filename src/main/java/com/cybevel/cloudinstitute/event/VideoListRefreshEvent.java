package com.cybevel.cloudinstitute.event;

/** EventBus event: video list refresh. */
public class VideoListRefreshEvent {
}
