/*
 * Carries one int number, fixed by the constructor and read only through getNumber.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: tab name. */
public class TabNameEvent {
    private int number;

    public TabNameEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
