/*
 * Immutable event with one int num, given to the constructor and read through getNum.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: discuss num change. */
public class DiscussNumChangeEvent {
    private int num;

    public DiscussNumChangeEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
