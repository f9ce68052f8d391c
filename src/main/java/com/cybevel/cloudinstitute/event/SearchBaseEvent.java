/*
 * Holds one private showIndicate flag, which stays false unless setShowIndicate sets it true.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: search base. */
public class SearchBaseEvent {
    private boolean showIndicate;

    public boolean isShowIndicate() {
        return showIndicate;
    }

    public void setShowIndicate(boolean showIndicate) {
        this.showIndicate = showIndicate;
    }
}
