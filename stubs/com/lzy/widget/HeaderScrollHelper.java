package com.lzy.widget;

import android.view.View;

/**
 * Stand-in for the HeaderViewPager library (com.lzy.widget): tells whether the current page's
 * scrolling view stands at its top.
 */
public class HeaderScrollHelper {

    /** A page that names the view it scrolls, or null when it has none. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no scrolling view or it cannot scroll further up. */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
