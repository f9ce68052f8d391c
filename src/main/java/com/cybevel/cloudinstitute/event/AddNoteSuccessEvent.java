/*
 * Carries one int testItemId in a public field; it is 0 until the poster assigns it.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: add note success. */
public class AddNoteSuccessEvent {
    public int testItemId;
}
