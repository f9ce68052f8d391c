/*
 * Immutable event carrying one int maintab, set by the constructor and read by getMaintab.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: main tab index. */
public class MainTabIndexEvent {
    private int maintab;

    public MainTabIndexEvent(int maintab) {
        this.maintab = maintab;
    }

    public int getMaintab() {
        return maintab;
    }
}
