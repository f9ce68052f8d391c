/*
 * Hosts the user's four question-and-answer tabs in a view pager driven by a tab indicator.
 * onCreate reads an optional serializable UserData from the launching intent. initTabs then styles
 * the indicator, builds one fragment per tab (passing the UserData when present) and binds them
 * through TabPagerAdapter. Each tab change reports an analytics event chosen by the tab being
 * left. The adapter pairs tabTitles and fragments by position, so their order must match.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityQuestionConcernBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.ui.fragment.QuestionFragment2;
import com.cybevel.cloudinstitute.ui.fragment.FollowFragment;
import com.cybevel.cloudinstitute.ui.fragment.AnswerFragment;
import com.cybevel.cloudinstitute.ui.fragment.MyAnswersFragment;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil2;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 我的提问与关注<br/>
 */
public class MyAskAndAttention extends DataBindingBaseActivity<ActivityQuestionConcernBinding> {
    /**
     * Tab titles by position. getTabView indexes this array with the same positions as fragments,
     * so it needs at least as many entries.
     */
    private String[] tabTitles = new String[]{"提问", "关注", "回答", "课间讨论"};
    /**
     * Filled once in initTabs; its size is the pager's page count.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Null when the intent has no userdata extra. In that case initTabs builds the fragments with
     * their no-argument factories or constructors.
     */
    private UserData userData;


    /**
     * tab相关数据
     */
    private void initTabs() {
        setTitle( "问答");
        int colorNormal = ResourceUtils.getColorById(R.color.tab_main_text1);
        int colorSelect = ResourceUtils.getColorById(R.color.tab_top_text_1);
        //indicator
        mBinding.tabIndicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler().setColors(colorNormal, colorSelect).setSizes(16.0F, 16.0F));
        int colorIndicator = ResourceUtils.getColorById(R.color.tab_main_text_orange2);
        // The scroll bar is built with the orange indicator colour and 3dp, then given a 16dp
        // width.
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar = new com.indicator.view.indicator.slidebar.ScrollBar(mActivity, colorIndicator, DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        mBinding.tabIndicator.setScrollBar(scrollBar);

        // Both branches add four fragments in the same order, so tab positions and the event
        // mapping don't depend on whether UserData was passed.
        if (userData != null) {
            fragments.add(QuestionFragment2.newInstance(userData));
            fragments.add(FollowFragment.newInstance(userData));
            fragments.add(new MyAnswersFragment(userData));
            fragments.add(new AnswerFragment(userData));
        } else {
            fragments.add(QuestionFragment2.newInstance());
            fragments.add(FollowFragment.newInstance());
            fragments.add(new MyAnswersFragment());
            fragments.add(new AnswerFragment());
        }
        IndicatorViewPagerHelper indicatorViewPagerAdapter = new IndicatorViewPagerHelper(mBinding.tabIndicator, mBinding.viewPager);
        indicatorViewPagerAdapter.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        indicatorViewPagerAdapter.setOnTabChangeListener(new IndicatorViewPagerHelper.OnTabChangeListener() {
            @Override
            public void onTabChanged(int currentItem, int preItem) {
                // Switches on preItem, the tab being left, not currentItem. For example, moving
                // from tab 0 to tab 2 logs the question-tab event. Positions outside 0 to 3 log
                // nothing.
                switch (preItem) {
                    case 0:
                        //提问
                        StatisticsUtil2.onEvent("bkt_mine_qa_question_click");
                        break;
                    case 1:
                        //关注
                        StatisticsUtil2.onEvent("bkt_mine_qa_follow_click");
                        break;
                    case 2:
                        //回答
                        StatisticsUtil2.onEvent("bkt_mine_qa_answer_click");
                        break;
                    case 3:
                        //课间讨论
                        StatisticsUtil2.onEvent("bkt_mine_qa_discussion_click");
                        break;

                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadUserData(Intent intent) {
        // getSerializableExtra returns null when the extra is absent; initTabs handles that case.
        userData = (UserData) intent.getSerializableExtra("userdata");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_concern;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTabs, which reads userData to choose how each fragment is
        // constructed.
        loadUserData(getIntent());
        initTabs();
    }

    /**
     * 描述：tabpage的适配器<br/>
     */
    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {

        private BaseFragment baseFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int itemPosition) {
            // Holds the fragment from the first getFragment call; later calls leave it unchanged.
            if (baseFragment == null) {
                baseFragment = fragments.get(itemPosition);
            }
            // Returns the pre-built instance in fragments for the position, rather than creating a
            // new fragment.
            return fragments.get(itemPosition);
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // Inflates a new tab view on every call without reusing convertView. The text starts
            // black and shows the title at the same position.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.information_tab_top,
                    container, false);
            TextView textView = (TextView) view.findViewById(R.id.tab_text);
            textView.setTextColor(ResourceUtils.getColorById(R.color.black));
            textView.setText(tabTitles[position]);
            return view;
        }
    }
}
