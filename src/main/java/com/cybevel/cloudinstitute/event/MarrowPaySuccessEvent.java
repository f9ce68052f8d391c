/*
 * Carries an int testItemId in a public field, which is 0 unless it is assigned.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: marrow pay success. */
public class MarrowPaySuccessEvent {
    public int testItemId;
}
