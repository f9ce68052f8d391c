/*
 * Registers a global-layout callback on the activity's decor view. On every layout pass it
 * compares the visible window frame with the root view's height, and it calls the listener only
 * when the keyboard state flips.
 */
package com.cybevel.cloudinstitute.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells an activity when the soft keyboard comes up or goes away, judged from how much of the
 * window stays visible (the keyboard takes more than a quarter of the screen).
 */
public class KeyboardUtil {

    /** Hears the keyboard coming and going. */
    public interface KeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so if the keyboard is already up on the first layout, that pass
            // reports a show.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                // Example: root height 2000 and visible bottom 1100 give 900 > 500, so the
                // keyboard counts as shown; bottom 1900 gives 100, so it counts as hidden.
                boolean nowShown = height - visible.bottom > height / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        listener.onKeyboardShow();
                    } else {
                        listener.onKeyboardHide();
                    }
                }
            }
        });
    }
}
