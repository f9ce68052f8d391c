/*
 * Immutable payload of a String tag and a boolean flag, both set once in the constructor.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: ad dialog dismiss. */
public class AdDialogDismissEvent {
    private boolean flag;
    private String tag;

    public AdDialogDismissEvent(String tag, boolean flag) {
        this.tag = tag;
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
