package com.cybevel.cloudinstitute.event;

/** EventBus event: update notice bean. */
public class UpdateNoticeBeanEvent {
}
