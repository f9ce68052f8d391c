/*
 * Takes no arguments; the implementer decides what to load again.
 */
package com.cybevel.cloudinstitute.listener;

/**
 * Told when the user taps a status view that shows a failure, to load again.
 */
public interface OnResetListener {
    void onReset();
}
