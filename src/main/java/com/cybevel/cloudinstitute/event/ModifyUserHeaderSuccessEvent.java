package com.cybevel.cloudinstitute.event;

/** EventBus event: modify user header success. */
public class ModifyUserHeaderSuccessEvent {
}
