/*
 * Starts with at most two lines; expand lifts the limit and shrink puts it back, and
 * getExpandShowTextLines measures the whole text so a caller can tell whether shrinking hides any
 * of it.
 */
package com.cybevel.cloudinstitute.view.text;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cybevel.cloudinstitute.util.DensityUtil;

/**
 * A text shown on two lines until it is expanded, as a topic's description.
 */
public class CollapsibleTextView extends TextView {
    private static final int SHRUNK_LINES = 2;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(SHRUNK_LINES);
    }

    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
    }

    public void shrink() {
        setMaxLines(SHRUNK_LINES);
    }

    /** The number of lines the whole text takes at the view's width (the screen's before layout). */
    public int getExpandShowTextLines() {
        int width = getWidth() > 0 ? getWidth() : DensityUtil.getScreenWidth();
        // Padding is taken off the width, and the floor of 1 keeps the StaticLayout width positive
        // when the padding is wider than the view.
        width = Math.max(1, width - getPaddingLeft() - getPaddingRight());
        return new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
    }
}
