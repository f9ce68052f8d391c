/*
 * Carries one int type, fixed by the constructor and read only through getType.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: select public course. */
public class SelectPublicCourseEvent {
    private int type;

    public SelectPublicCourseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
