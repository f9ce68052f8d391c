/*
 * A GridLayoutManager that never scrolls vertically, so a RecyclerView that uses it leaves
 * vertical drags to the scrolling container it sits in.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a grid that shows all of its rows inside a scrolling page: it does not
 * scroll by itself, so the page around it scrolls.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Answering false on every call is the only change; span layout and horizontal scrolling
        // stay with GridLayoutManager.
        return false;
    }
}
