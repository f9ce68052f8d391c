/*
 * Carries one int code, fixed by the constructor and read only through getCode.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: up vote. */
public class UpVoteEvent {
    private int code;

    public UpVoteEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
