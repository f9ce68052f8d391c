/*
 * Carries an int position in a public field, which is 0 when never assigned.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: do exame set current item. */
public class DoExameSetCurrentItemEvent {
    public int position;
}
