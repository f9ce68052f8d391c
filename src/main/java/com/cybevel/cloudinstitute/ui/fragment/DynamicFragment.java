/*
 * Hosts two DynamicListFragment pages, created with "0" and "1", in a ViewPager paired with a
 * two-button RadioGroup. Swiping and tapping both end in showWholeTab or showFollowTab, which log
 * a click, sync page, checked button and bold text through selectTab, then refresh the timeline
 * according to the stored "currentNewTimeTag" value. The EventBus subscription opened in
 * onViewCreated lasts until onDestroy and lets outside events show a video-sent tip or force the
 * first page. initViews must run before selectTab or either event handler, since they use the
 * paints and binding it prepares.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.RadioGroup;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.databinding.FragmentTagTimeLineInner1Binding2;
import com.cybevel.cloudinstitute.event.DynamicSendSuccessEvent;
import com.cybevel.cloudinstitute.event.SelectedToDynamicEvent;
import com.cybevel.cloudinstitute.event.TimeLineNewFragmentFreshEvent;
import com.cybevel.cloudinstitute.util.DelayTask;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimeLineHelper;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class DynamicFragment extends BaseBindingFragment<FragmentTagTimeLineInner1Binding2> {
    /**
     * Text paints of rbtAll and rbtAttention respectively; the names do not follow which button is
     * checked, so selectTab turns bold on for one paint and off for the other.
     */
    private TextPaint checkedPaint;
    private TextPaint uncheckedPaint;
    private ArrayList<DynamicListFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_time_line_inner1;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        registerEventBus();
        initViews();
    }

    private void initViews() {
        checkedPaint = binding.layoutTab.rbtAll.getPaint();
        uncheckedPaint = binding.layoutTab.rbtAttention.getPaint();
        // List index is the page position; DynamicPagerAdapter hands out these instances and
        // reports a fixed count of 2.
        fragments = new ArrayList<>();
        fragments.add(DynamicListFragment.newInstance("0"));
        fragments.add(DynamicListFragment.newInstance("1"));
        binding.viewPager.setAdapter(new DynamicPagerAdapter(getChildFragmentManager()));
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only 0 and 1 can arrive with a count of 2. selectTab then sets the same page
                // again, which does not fire this listener a second time.
                switch (i) {
                    case 0:
                        showWholeTab();
                        break;
                    case 1:
                        showFollowTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Initial bold state matches page 0 being shown first.
        checkedPaint.setFakeBoldText(true);
        uncheckedPaint.setFakeBoldText(false);
        binding.layoutTab.rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rbtAll:
                        showWholeTab();
                        break;
                    case R.id.rbtAttention:
                        showFollowTab();
                        break;
                }

            }
        });
    }

    private void showFollowTab() {
        EventTracker5.onEvent("bkt_community_dynamic_followtab_click");
        selectTab(1);
        // With stored value 0 the timeline is refreshed with (false, true) and, only when that
        // call reports success, page "1" is told to refresh; with 1 only the refresh runs; the
        // default -1 or any other value does nothing.
        int curPos = SpUtils.getInt(activity, "currentNewTimeTag", -1);
        if (curPos == 0) {
            boolean opResult = TimeLineHelper.refreshTimeline(false, true);
            if (opResult) {
                EventBus.getDefault().post(new TimeLineNewFragmentFreshEvent("1"));
            }
        } else if (curPos == 1) {
            TimeLineHelper.refreshTimeline(true, true);
        }
    }

    private void showWholeTab() {
        EventTracker5.onEvent("bkt_community_dynamic_wholetab_click");
        selectTab(0);
        int curPos1 = SpUtils.getInt(activity, "currentNewTimeTag", -1);
        // Mirror of showFollowTab: value 1 refreshes with (true, true) and posts a fresh event for
        // "0" on success, while value 0 refreshes with the same arguments but posts nothing.
        if (curPos1 == 1) {
            boolean opResult = TimeLineHelper.refreshTimeline(true, true);
            if (opResult) {
                EventBus.getDefault().post(new TimeLineNewFragmentFreshEvent("0"));
            }
        } else if (curPos1 == 0) {
            TimeLineHelper.refreshTimeline(true, true);
        }
    }

    private void registerEventBus() {
        // The isRegistered check keeps a repeated onViewCreated on the same instance from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void selectTab(int pos) {
        binding.viewPager.setCurrentItem(pos);
        switch (pos) {
            case 0:
                binding.layoutTab.rbtAll.setChecked(true);
                checkedPaint.setFakeBoldText(true);
                uncheckedPaint.setFakeBoldText(false);
                break;
            case 1:
                binding.layoutTab.rbtAttention.setChecked(true);
                checkedPaint.setFakeBoldText(false);
                uncheckedPaint.setFakeBoldText(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    public void onEventMainThread(DynamicSendSuccessEvent event) {
        if (event != null) {
            // Only a send with a non-empty video path shows the tip; DelayTask is then given the
            // tip view and 6.
            if (!StringUtils.isEmpty(event.getVideoPath())) {
                binding.videoSendTip.setVisibility(View.VISIBLE);
                DelayTask task = new DelayTask();
                task.start(binding.videoSendTip, 6);
            }
        }
    }

    public void onEventMainThread(SelectedToDynamicEvent event) {
        if (event != null) {
            // Returns the inner pager to its first page, with the same click logging-free path as
            // a direct selectTab call.
            selectTab(0);
        }
    }

    public class DynamicPagerAdapter extends FragmentPagerAdapter {
        public DynamicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks getItem only for a position with no fragment already
            // attached, so these list instances serve the first creation of each page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
