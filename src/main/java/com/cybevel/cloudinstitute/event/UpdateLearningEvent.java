/*
 * Carries one boolean, learning, fixed by the constructor in a private field.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: update learning. */
public class UpdateLearningEvent {
    private boolean learning;

    public UpdateLearningEvent(boolean learning) {
        this.learning = learning;
    }
}
