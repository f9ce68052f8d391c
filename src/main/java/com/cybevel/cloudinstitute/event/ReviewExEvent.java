/*
 * Carries an int exType read through getExType; the no-argument constructor leaves it 0.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: review ex. */
public class ReviewExEvent {
    private int exType;

    public ReviewExEvent() {
    }

    public ReviewExEvent(int exType) {
        this.exType = exType;
    }

    public int getExType() {
        return exType;
    }
}
