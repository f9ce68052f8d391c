/*
 * Carries a public shareType string and an int type read through getType.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: share success. */
public class ShareSuccessEvent {
    public String shareType;
    private int type;

    public int getType() {
        return type;
    }
}
