package com.cybevel.cloudinstitute.event;

/** EventBus event: review ex. */
public class ReviewExEvent {
    private int exType;

    public int getExType() {
        return exType;
    }
}
