/*
 * Carries a type string, set once by the constructor and kept in a private field.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: time line new fragment fresh. */
public class TimeLineNewFragmentFreshEvent {
    private String type;

    public TimeLineNewFragmentFreshEvent(String type) {
        this.type = type;
    }
}
