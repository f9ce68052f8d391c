/*
 * Works on one activity's content view in two steps: attach with an Intent clears the window
 * background and resets the content, and attach with a callback animates the content away over 200
 * ms and then calls back.
 */
package com.cybevel.cloudinstitute.util.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Leaving a screen by swiping its content away: the window shows what lies below it, and the
 * content slides down and fades before the screen closes.
 */
public class SwipeBackUtils {
    private static final long DURATION = 200;

    /**
     * Readies the screen started by the intent for being swiped back: its window becomes see-through
     * behind the content, and the content is put in place (it may have been left moved by a swipe).
     */
    public static void attach(Activity activity, Intent intent) {
        // A colour of 0 is fully transparent, so the screen underneath shows through as the
        // content moves.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View content = activity.findViewById(android.R.id.content);
        // Stops any animation still running, so that it cannot overwrite the reset below.
        content.animate().cancel();
        content.setTranslationY(0);
        content.setAlpha(1);
    }

    /** Swipes the screen's content away, then tells the callback. */
    public static void attach(Activity activity, final SwipeBackCallback callback) {
        View content = activity.findViewById(android.R.id.content);
        // Moving by the full height takes the content just past the bottom edge.
        content.animate().translationY(content.getHeight()).alpha(0).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            // The view's animator keeps this listener for its later animations, so done lets the
            // callback run only once.
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!done) {
                    done = true;
                    callback.onSwipeBack();
                }
            }
        }).start();
    }
}
