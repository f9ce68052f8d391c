/*
 * Gives every item the same offsets, with no gap on its left or top.
 */
package com.cybevel.cloudinstitute.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap around each item of a list or grid: the horizontal space on the right of each item
 * and the vertical space below it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, including the last one in a row or list, so the final item also
        // gets a trailing gap. For example, with 10 and 20 a two-column grid also has 10 after the
        // right column.
        outRect.right = horizontalSpace;
        outRect.bottom = verticalSpace;
    }
}
