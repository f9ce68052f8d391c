package com.cybevel.cloudinstitute.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.databinding.FragmentExameNewBinding;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.indicator.view.indicator.slidebar.ScrollBar;
import com.indicator.view.indicator.transition.TabTextStyler;

/**
 * 学习: the study tab, a pager of the current subject's exam points (page 0) and past papers
 * (page 1). The main screen selects a page through viewPager; the home shortcuts, which may open
 * the tab before its pager exists, select one with the "EXAMEPO_CHANGED" or "OYEARS_CHANGED"
 * broadcast.
 */
public class StudyFragment extends BaseBindingFragment<FragmentExameNewBinding> {
    public ViewPager viewPager;
    private Fragment[] pages;
    private int[] titles = {R.string.study_exam_point, R.string.study_over_years};
    private LayoutInflater inflater;

    private final BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewPager.setCurrentItem("OYEARS_CHANGED".equals(intent.getAction()) ? 1 : 0);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exame_new;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewPager = binding.viewPager;
        inflater = LayoutInflater.from(activity);
        pages = new Fragment[]{ExamPointContentFragment.newInstance(BaseApplication.getInstance().getCategoryId()),
                OverYearsTestFragment.newInstance()};
        ScrollBar scrollBar = new ScrollBar(activity, ResourceUtils.getColorById(R.color.c_new_yellow_end), DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        binding.indicator.setScrollBar(scrollBar);
        int textColor = ResourceUtils.getColorById(R.color.black);
        binding.indicator.setOnTransitionListener(new TabTextStyler().setColors(textColor, textColor).setSizes(20.0F, 16.0F));
        IndicatorViewPagerHelper pagerHelper = new IndicatorViewPagerHelper(binding.indicator, binding.viewPager);
        pagerHelper.setAdapter(new StudyTabAdapter(getChildFragmentManager()));

        IntentFilter filter = new IntentFilter("EXAMEPO_CHANGED");
        filter.addAction("OYEARS_CHANGED");
        activity.registerReceiver(pageReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(pageReceiver);
    }

    private class StudyTabAdapter extends IndicatorViewPagerHelper.FragmentAdapter {

        StudyTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Fragment getFragment(int position) {
            return pages[position];
        }

        @Override
        public View getTabView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.notice_tab_top, parent, false);
            }
            ((TextView) view.findViewById(R.id.tab_text)).setText(titles[position]);
            return view;
        }
    }
}
