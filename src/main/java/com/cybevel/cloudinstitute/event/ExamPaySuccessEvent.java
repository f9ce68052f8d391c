package com.cybevel.cloudinstitute.event;

/** EventBus event: exam pay success. */
public class ExamPaySuccessEvent {
}
