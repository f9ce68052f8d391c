/*
 * Immutable event with one boolean, showEssential, fixed by the constructor and read back through
 * isShowEssential.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: change essential tab. */
public class ChangeEssentialTabEvent {
    private boolean showEssential;

    public ChangeEssentialTabEvent(boolean showEssential) {
        this.showEssential = showEssential;
    }

    public boolean isShowEssential() {
        return showEssential;
    }
}
