/*
 * Carries one int type, set once by the constructor.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: forget psw. */
public class ForgetPswEvent {
    private int type;

    public ForgetPswEvent(int type) {
        this.type = type;
    }
}
