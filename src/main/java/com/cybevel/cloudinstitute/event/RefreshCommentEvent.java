/*
 * Carries one int count, fixed by the constructor and read only through getCount.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: refresh comment. */
public class RefreshCommentEvent {
    private int count;

    public RefreshCommentEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
