package com.cybevel.cloudinstitute.event;

/** EventBus event: goods list refresh. */
public class GoodsListRefreshEvent {
}
