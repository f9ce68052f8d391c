package com.cybevel.cloudinstitute.event;

/** EventBus event: update recharge. */
public class UpdateRechargeEvent {
}
