/*
 * Stand-in for the ViewPager indicator library: the row of tabs with a bar under the selected one.
 */
package com.indicator.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.indicator.view.indicator.slidebar.ScrollBar;
import com.indicator.view.indicator.transition.TabTextStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs made by an IndicatorAdapter. A click selects a tab and tells the
 * item-select listener; the scroll bar is drawn under the selected tab and slides with the pager
 * when IndicatorViewPagerHelper joins the two.
 */
public class IndicatorView extends LinearLayout {
    private IndicatorAdapter adapter;
    private ScrollBar scrollBar;
    private TabTextStyler textStyler;
    private OnItemSelectListener itemSelectListener;
    /** The pager helper's own listener, told of a click before the tab is selected. */
    OnItemSelectListener helperListener;
    private int selected;
    /** Where the bar stands, in tabs: 1.5 is halfway between the second and third tab. */
    private float barPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(TabTextStyler textStyler) {
        this.textStyler = textStyler;
        applyStyles();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        adapter.indicatorView = this;
        rebuildTabs();
    }

    /**
     * Selects a tab without telling the item-select listener, which hears only clicks.
     */
    public void setCurrentItem(int position) {
        select(position);
    }

    public View getItemView(int position) {
        return getChildAt(position);
    }

    int getSelected() {
        return selected;
    }

    void select(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        selected = position;
        barPosition = position;
        applyStyles();
        invalidate();
    }

    /**
     * Moves the bar with a pager scroll: offset 0.5 of position 1 is halfway to tab 2.
     */
    void onPageScrolled(int position, float offset) {
        barPosition = position + offset;
        invalidate();
    }

    private void rebuildTabs() {
        List<View> oldViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < oldViews.size() ? oldViews.get(i) : null;
            View tab = adapter.getView(i, convertView, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int previous = selected;
                    if (helperListener != null) {
                        helperListener.onItemSelected(v, position, previous);
                    }
                    select(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(v, position, previous);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (selected >= count) {
            selected = 0;
        }
        barPosition = selected;
        applyStyles();
        invalidate();
    }

    private void applyStyles() {
        if (textStyler == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            textStyler.apply(getChildAt(i), i == selected);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (scrollBar == null || count == 0) {
            return;
        }
        int index = Math.min((int) barPosition, count - 1);
        float offset = barPosition - index;
        View tab = getChildAt(index);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (offset > 0 && index + 1 < count) {
            View next = getChildAt(index + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        scrollBar.draw(canvas, left, right, getHeight());
    }

    /**
     * Makes the tab views, as a list adapter makes rows.
     */
    public abstract static class IndicatorAdapter {
        private IndicatorView indicatorView;

        public abstract int getCount();

        /**
         * The tab at position; convertView is the tab shown there before, or null.
         */
        public abstract View getView(int position, View convertView, ViewGroup parent);

        /**
         * Makes the tabs again, for example after their titles or counts changed.
         */
        public void notifyDataSetChanged() {
            if (indicatorView != null) {
                indicatorView.rebuildTabs();
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
