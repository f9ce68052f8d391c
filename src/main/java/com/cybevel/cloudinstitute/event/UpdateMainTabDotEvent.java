/*
 * Carries one boolean, show, fixed by the constructor and read through isShow.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: update main tab dot. */
public class UpdateMainTabDotEvent {
    private boolean show;

    public UpdateMainTabDotEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
