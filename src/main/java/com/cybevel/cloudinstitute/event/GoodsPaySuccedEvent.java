package com.cybevel.cloudinstitute.event;

/** EventBus event: goods pay succed. */
public class GoodsPaySuccedEvent {
}
