package com.cybevel.cloudinstitute.event;

/** EventBus event: select tab exam. */
public class SelectTabExamEvent {
}
