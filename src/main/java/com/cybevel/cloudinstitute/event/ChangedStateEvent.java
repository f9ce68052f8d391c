/*
 * Carries one int state, set once by the constructor.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: changed state. */
public class ChangedStateEvent {
    private int state;

    public ChangedStateEvent(int state) {
        this.state = state;
    }
}
