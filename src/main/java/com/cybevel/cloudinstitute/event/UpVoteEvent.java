package com.cybevel.cloudinstitute.event;

/** EventBus event: up vote. */
public class UpVoteEvent {
    private int code;

    public int getCode() {
        return code;
    }
}
