package com.cybevel.cloudinstitute.event;

/** EventBus event: update goods detail. */
public class UpdateGoodsDetailEvent {
}
