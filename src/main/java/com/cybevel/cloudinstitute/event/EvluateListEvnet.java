package com.cybevel.cloudinstitute.event;

/** EventBus event: evluate list. */
public class EvluateListEvnet {
}
