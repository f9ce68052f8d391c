package com.cybevel.cloudinstitute.event;

/** EventBus event: do exame finish. */
public class DoExameFinishEvent {
}
