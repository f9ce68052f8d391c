/*
 * Carries one int id, fixed by the constructor and read only through getId.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: updata msg list. */
public class UpdataMsgListEvent {
    private int id;

    public UpdataMsgListEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
