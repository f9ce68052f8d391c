package com.cybevel.cloudinstitute.event;

/** EventBus event: withdraw succed. */
public class WithdrawSuccedEvent {
}
