package com.cybevel.cloudinstitute.event;

/** EventBus event: update exam point list. */
public class UpdateExamPointListEvent {
}
