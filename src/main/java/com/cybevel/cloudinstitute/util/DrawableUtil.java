/*
 * Builds, in code, state-list drawables that switch between two drawables on the checked state.
 */
package com.cybevel.cloudinstitute.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds drawables in code.
 */
public class DrawableUtil {

    /** A background that shows {@code selected} when its view is checked, else {@code normal}. */
    public static StateListDrawable createSelector(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        // A state list uses the first entry that matches, and the empty set matches every state,
        // so this entry has to come after the checked one.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
