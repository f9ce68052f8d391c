/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): how the picture fits the player.
 */
package com.easefun.polyvsdk.live;

/**
 * Aspect modes of the player; the flag is the render view's aspect-ratio code.
 */
public enum PolyvLivePlayerScreenSize {
    /** Whole picture inside the view, bars where the ratios differ. */
    AR_ASPECT_FIT_PARENT(0),
    /** View filled, picture cropped where the ratios differ. */
    AR_ASPECT_FILL_PARENT(1),
    /** Picture stretched to the view. */
    AR_MATCH_PARENT(3);

    private final int flag;

    PolyvLivePlayerScreenSize(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
