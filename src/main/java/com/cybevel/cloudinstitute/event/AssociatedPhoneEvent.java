/*
 * Mutable holder of one int type, which reads 0 until setType is called.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: associated phone. */
public class AssociatedPhoneEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
