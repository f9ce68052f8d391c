/*
 * Runs the exit animation of a dragged-away screen over 250 ms, then the listener set on the
 * view's animator hears that it ended.
 */
package com.cybevel.cloudinstitute.util.drag;

import android.animation.Animator;
import android.view.View;

/**
 * The exit of a screen left by dragging: the view shrinks and fades out, then the listener is told.
 */
public class DragAnimUtils {
    private static final long DURATION = 250;

    public static void startExitAnim(View view, Animator.AnimatorListener listener) {
        view.animate().scaleX(0.8f).scaleY(0.8f).alpha(0).setDuration(DURATION).setListener(listener).start();
    }
}
