package com.cybevel.cloudinstitute.event;

/** EventBus event: sold goods status refresh. */
public class SoldGoodsStatusRefresh {
}
