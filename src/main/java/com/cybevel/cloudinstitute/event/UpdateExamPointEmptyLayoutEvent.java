/*
 * Carries one boolean, empty, fixed by the constructor and kept in a private field.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: update exam point empty layout. */
public class UpdateExamPointEmptyLayoutEvent {
    private boolean empty;

    public UpdateExamPointEmptyLayoutEvent(boolean empty) {
        this.empty = empty;
    }
}
