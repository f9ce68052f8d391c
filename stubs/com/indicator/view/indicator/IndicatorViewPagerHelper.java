/*
 * Stand-in for the ViewPager indicator library: joins an IndicatorView to a ViewPager of fragments.
 */
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps an IndicatorView and a ViewPager in step: a tab click turns the pager, a page turn
 * selects the tab and slides its bar, and both tell the tab listeners.
 */
public class IndicatorViewPagerHelper {
    private final IndicatorView indicatorView;
    private final ViewPager viewPager;
    private OnTabChangeListener tabChangeListener;
    private OnTabSelectListener tabSelectListener;

    public IndicatorViewPagerHelper(IndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.helperListener = new IndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                IndicatorViewPagerHelper.this.viewPager.setCurrentItem(select, true);
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorViewPagerHelper.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                int previous = IndicatorViewPagerHelper.this.indicatorView.getSelected();
                IndicatorViewPagerHelper.this.indicatorView.select(position);
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(previous, position);
                }
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(position, previous);
                }
            }
        });
    }

    public void setAdapter(FragmentAdapter adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicatorView.setAdapter(adapter.indicatorAdapter);
        indicatorView.select(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        indicatorView.select(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public IndicatorView getIndicatorView() {
        return indicatorView;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Told of each page change, previous page first.
     */
    public interface OnTabChangeListener {
        void onTabChanged(int preItem, int currentItem);
    }

    /**
     * Told of each page change, new page first.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int tabIndex, int lastTabIndex);
    }

    /**
     * Gives one fragment and one tab view per page.
     */
    public abstract static class FragmentAdapter {
        private final PagerAdapter pagerAdapter;
        private final IndicatorView.IndicatorAdapter indicatorAdapter;

        public FragmentAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragment(position);
                }

                @Override
                public int getCount() {
                    return FragmentAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return FragmentAdapter.this.getItemPosition(object);
                }
            };
            indicatorAdapter = new IndicatorView.IndicatorAdapter() {
                @Override
                public int getCount() {
                    return FragmentAdapter.this.getCount();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getTabView(position, convertView, parent);
                }
            };
        }

        public abstract int getCount();

        public abstract Fragment getFragment(int position);

        public abstract View getTabView(int position, View convertView, ViewGroup container);

        /**
         * As PagerAdapter.getItemPosition: POSITION_NONE makes the pager take the page again.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * The adapter of the tabs, whose notifyDataSetChanged makes the tab views again.
         */
        public IndicatorView.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }
    }
}
