/*
 * Implements all three OnPageChangeListener methods as no-ops, so a subclass, often anonymous,
 * overrides only the callbacks it needs, such as onPageSelected, while the rest do nothing.
 */
package com.cybevel.cloudinstitute.listener;

import android.support.v4.view.ViewPager;

/** ViewPager page listener with empty methods, so callers override only the ones they need. */
public abstract class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
