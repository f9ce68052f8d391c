package com.cybevel.cloudinstitute.event;

/** EventBus event: send goods. */
public class SendGoodsEvent {
}
