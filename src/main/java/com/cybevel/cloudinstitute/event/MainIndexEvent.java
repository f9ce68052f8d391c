/*
 * Public ints index and childIndex, both 0 after the no-argument constructor; the class is also a
 * MyMemberShipBaseEvent.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: main index. */
public class MainIndexEvent extends MyMemberShipBaseEvent {
    public int childIndex;
    public int index;

    public MainIndexEvent(int index, int childIndex) {
        this.index = index;
        this.childIndex = childIndex;
    }

    public MainIndexEvent() {
    }
}
