/*
 * Hosts the two essential post lists, all and weekly, in a ViewPager with a two-button tab bar,
 * keeping the pager page, the checked radio button and the bold tab text in step through
 * selectTab. Selecting the weekly page asks empty lists to reload and may show a one-time tip
 * about the weekly update. EventBus events for a published or newly selected post return the pager
 * to the all list; registration happens in onViewCreated and ends in onDestroy.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextPaint;
import android.view.View;
import android.widget.RadioGroup;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.databinding.FragmentTagTimeLineInner1Binding2;
import com.cybevel.cloudinstitute.event.EssentialTabFreshEvent;
import com.cybevel.cloudinstitute.event.PublishEssentialSuccessEvent;
import com.cybevel.cloudinstitute.event.SelectedToEssentialEvent;
import com.cybevel.cloudinstitute.listener.OnPageChangeAdapter;
import com.cybevel.cloudinstitute.util.DelayTask;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.analytics.ClickLogger;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 干货主界面列表Fragment
 */

public class EssentialTabFragment extends BaseBindingFragment<FragmentTagTimeLineInner1Binding2> {
    /**
     * The index matches both the pager position and the listType given to each fragment: 0 for
     * all, 1 for weekly.
     */
    private ArrayList<EssentialListFragment> fragments;

    /**
     * Limits the tip to once per fragment instance; the stored preference limits it across
     * launches.
     */
    private boolean weekTipShown = false;//本次是否已阅
    private TextPaint allTabPaint;
    private TextPaint attentionTabPaint;

    public static EssentialTabFragment newInstance() {
        return new EssentialTabFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_time_line_inner1;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    private void registerEventBus() {
        // Checks registration first so repeated calls never register or unregister this fragment
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        registerEventBus();
        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(EssentialListFragment.newInstance(0));
        fragments.add(EssentialListFragment.newInstance(1));

        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setAdapter(new EssentialPagerAdapter(getChildFragmentManager()));

        // Swipes and tab taps both go through selectTab: a swipe checks the radio button and a tap
        // moves the pager. The second call stops because the page or button is already selected,
        // and neither ViewPager nor RadioButton reports an unchanged selection.
        binding.viewPager.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);
                // The refresh event reaches both list fragments, and only an empty list reloads.
                if (position == 1) {
                    EventBus.getDefault().post(new EssentialTabFreshEvent(position));
                    showWeekTip();
                }
            }
        });

        allTabPaint = binding.layoutTab.rbtAll.getPaint();
        attentionTabPaint = binding.layoutTab.rbtAttention.getPaint();
        binding.layoutTab.rbtAttention.setText("周榜");
        // Only the text paints are toggled for bold, and the all tab starts bold to match page 0.
        allTabPaint.setFakeBoldText(true);//设置左边默认为加粗
        attentionTabPaint.setFakeBoldText(false);

        //添加选择监听
        binding.layoutTab.rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtAll:
                        ClickLogger.logClick("bkt_community_finequality_whole_click");
                        selectTab(0);
                        break;
                    case R.id.rbtAttention:
                        ClickLogger.logClick("bkt_community_finequality_weeklylist_click");
                        selectTab(1);
                        break;
                }
            }
        });
    }

    private void showWeekTip() {
        // The preference defaults to true, so the tip shows on first use; after 5000 ms it hides
        // and the preference is set to false, so later visits go to the hide branch.
        final boolean isFirstWeek = SpUtils.getBoolean(getActivity(), "isFirstWeekEssential", true);
        if (weekTipShown) {
            return;
        } else {
            if (isFirstWeek) {
                weekTipShown = true;
                //第一次进入则显示提示信息
                binding.weekTip.setVisibility(View.VISIBLE);
                binding.weekTip.setText("每周一凌晨12:00更新榜单");
                new DelayTask().start(5000L, new DelayTask.TaskListener() {
                    @Override
                    public void onFinish() {
                        binding.weekTip.setVisibility(View.GONE);
                        SpUtils.putBoolean(getActivity(), "isFirstWeekEssential", false);
                    }
                });
            } else {
                binding.weekTip.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Keeps the pager page, checked button and bold text consistent; any position other than 0 or
     * 1 only calls setCurrentItem.
     */
    public void selectTab(int position) {
        binding.viewPager.setCurrentItem(position);

        switch (position) {
            case 0:
                binding.layoutTab.rbtAll.setChecked(true);
                allTabPaint.setFakeBoldText(true);
                attentionTabPaint.setFakeBoldText(false);

                break;
            case 1:
                binding.layoutTab.rbtAttention.setChecked(true);
                allTabPaint.setFakeBoldText(false);
                attentionTabPaint.setFakeBoldText(true);
                break;
        }
    }


    /**
     * getItem returns the prebuilt instances from fragments, and getCount is fixed at 2 to match
     * the two entries added in initViewPager.
     */
    public class EssentialPagerAdapter extends FragmentPagerAdapter {

        private EssentialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * 发表精华帖成功后显示全部列表
     */
    public void onEventMainThread(PublishEssentialSuccessEvent event) {
        // Switches to the all list, which EssentialListFragment reloads on the same event.
        binding.viewPager.setCurrentItem(0);
    }

    /**
     * 精华帖选中后显示全部列表
     */
    public void onEventMainThread(SelectedToEssentialEvent event) {
        binding.viewPager.setCurrentItem(0);
    }
}
