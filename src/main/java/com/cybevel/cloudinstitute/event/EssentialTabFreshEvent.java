/*
 * Carries one int position, set once by the constructor.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: essential tab fresh. */
public class EssentialTabFreshEvent {
    private int position;

    public EssentialTabFreshEvent(int position) {
        this.position = position;
    }
}
