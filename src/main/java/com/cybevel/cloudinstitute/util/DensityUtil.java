/*
 * Answers pixel and screen-size questions from Resources.getSystem(), which holds the system's
 * metrics rather than an activity's, so no context is needed. The keyboard helper goes through the
 * InputMethodManager of the given context.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Converts dp to pixels and tells the screen size, both from the system's display metrics; also
 * shows or hides the soft keyboard for an input field.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Shows the keyboard for editText (focusing it), or hides it. */
    public static void setSoftInputVisible(Context context, EditText editText, boolean visible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // The field is focused first because the keyboard is shown for the focused view.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
