/*
 * Single-method callback that SwipeBackUtils runs once the swipe-away animation ends.
 */
package com.cybevel.cloudinstitute.util.swipeback;

/**
 * Told when a screen's content has been swiped away, so the screen can close.
 */
public interface SwipeBackCallback {
    void onSwipeBack();
}
