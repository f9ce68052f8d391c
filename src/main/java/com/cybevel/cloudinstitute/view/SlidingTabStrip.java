/*
 * Builds one equal-width TextView tab per page of the pager's adapter when setViewPager is called.
 * The adapter must therefore already be set on the pager, and later changes to its page count are
 * not picked up. A tab tap moves the pager. A page-change listener added to the pager recolours
 * the tabs, and mark runs once at the end for the page already shown.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.ResourceUtils;

/**
 * A row of tabs named by a ViewPager's page titles; a tap shows that page and the page shown is
 * marked.
 */
public class SlidingTabStrip extends LinearLayout {
    private ViewPager viewPager;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clears the tabs of any earlier call, so that child i always matches page i; mark relies
        // on this.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share; with four pages, each tab takes
            // a quarter of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        mark(pager.getCurrentItem());
    }

    /**
     * Colours the tab at index selected with the tab colour and every other tab gray. An index
     * with no tab leaves all tabs gray.
     */
    private void mark(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ResourceUtils.getColorById(i == selected ? R.color.tab_color : R.color.tab_main_text_gray));
        }
    }
}
