/*
 * Community screen built from a ViewPager with three or four tab fragments under a scroll-bar
 * indicator, plus a floating publish button and a ranking button. setupTabs builds titles and
 * fragments from a size, where 4 puts an EssentialTabFragment page in front; it runs from
 * onViewCreated using the stored "hasEssential" flag and again on each ChangeEssentialTabEvent.
 * Page changes from swiping or indicator taps map a position to one of the show*Tab methods, which
 * set button visibility, record the tab in tabType for the publish button, log a click and may
 * refresh the timeline from stored tags.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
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
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.databinding.FragmentTabTimelineBinding2;
import com.cybevel.cloudinstitute.event.ChangeEssentialTabEvent;
import com.cybevel.cloudinstitute.event.SelectedToDynamicEvent;
import com.cybevel.cloudinstitute.event.SelectedToEssentialEvent;
import com.cybevel.cloudinstitute.event.TimeLineNewFragmentFreshEvent;
import com.cybevel.cloudinstitute.ui.activity.AddQuestionActivity;
import com.cybevel.cloudinstitute.ui.activity.NewDynamicActivity;
import com.cybevel.cloudinstitute.ui.activity.PublishEssentialActivity;
import com.cybevel.cloudinstitute.ui.activity.RankingActivity;
import com.cybevel.cloudinstitute.util.DelayTask;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.TimeLineHelper;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.ClickLogger;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class TimelineFragment extends BaseBindingFragment<FragmentTabTimelineBinding2> implements ViewPager.OnPageChangeListener, com.indicator.view.indicator.IndicatorView.OnItemSelectListener {


    private LayoutInflater inflater;

    /**
     * Titles and fragments are filled in the same order by setupTabs, so one index addresses both.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<BaseFragment> tabFragments = new ArrayList<>();
    /**
     * 0-动态
     * 1-问答
     * 2-精华
     */
    private int tabType = 0;
    /**
     * Set to the binding's pager in setupTabs and stays null until the view has been created.
     */
    public ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_timeline;
    }


    private void setupTabs(int size) {
        tabTitles.clear();
        // With size 4 page 0 is the essential tab and tabType starts at 2 to match it; with any
        // smaller size page 0 is the dynamic tab and tabType is 0.
        if (size >= 4) {
            tabTitles.add("干货");
            tabTitles.add("动态");
            tabTitles.add("问答");
            tabTitles.add("话题广场");
            tabType = 2;
        } else {
            tabTitles.add("动态");
            tabTitles.add("问答");
            tabTitles.add("话题广场");
            tabType = 0;
        }
        // Clicks on the floating button reach onClick below, which picks the action from tabType.
        binding.fbTimeline.setOnClickListener(this);
        viewPager = binding.viewPager;
        int selectColor = ResourceUtils.getColorById(R.color.c_new_yellow_end);
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar = new com.indicator.view.indicator.slidebar.ScrollBar(activity, selectColor, DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        binding.indicator.setScrollBar(scrollBar);
        int selectNoraml = ResourceUtils.getColorById(R.color.black);
        binding.indicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler().setColors(selectNoraml, selectNoraml).setSizes(23.0F, 18.0F));
        // Removing before adding keeps a rebuild from a ChangeEssentialTabEvent from registering
        // this listener twice.
        binding.viewPager.removeOnPageChangeListener(this);
        binding.viewPager.addOnPageChangeListener(this);
        com.indicator.view.indicator.IndicatorViewPagerHelper pagerHelper = new com.indicator.view.indicator.IndicatorViewPagerHelper(binding.indicator, binding.viewPager);
        inflater = LayoutInflater.from(activity);
        // Each call replaces the list with fresh fragment instances, in the same order as the
        // titles built above.
        tabFragments.clear();
        if (size >= 4) {
            tabFragments.add(EssentialTabFragment.newInstance());
        }
        tabFragments.add(new DynamicFragment());
        tabFragments.add(new QuestionFragment());
        tabFragments.add(TopicListFragment.newInstance(false));
        TimelineTabAdapter adapter = new TimelineTabAdapter(getChildFragmentManager());
        binding.indicator.setOnItemSelectListener(this);
        pagerHelper.setAdapter(adapter);
        pagerHelper.setCurrentItem(0, true);
        // A limit of 4 covers every page of the four-tab layout, so moving between tabs does not
        // tear any page down.
        pagerHelper.setPageOffscreenLimit(4);
        binding.btnRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id above 0 counts as signed in here; otherwise the sign-in screen opens
                // instead of the ranking screen.
                if (BaseApplication.getInstance().getUserId() > 0) {
                    EventTracker.onEvent(activity, "action_timeline_button", "排行榜");
                    Intent intent = new Intent(getActivity(), RankingActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                } else {
                    IntentUtils.startSignInActivity(getActivity());
                }
            }
        });
        // The tip shows only with the essential tab and only while "isFirstEssential" is still
        // true, its default; the flag is written false right away, so later setups skip the tip
        // even if the 5000L delay never finishes.
        if (size >= 4 && SpUtils.getBoolean(getActivity(), "isFirstEssential", true)) {
            binding.tvEssentialTip.setVisibility(View.VISIBLE);
            binding.tvEssentialTip.setText("发干货，最高奖励1000学金币");
            DelayTask.TaskListener taskListener = new DelayTask.TaskListener() {
                @Override
                public void onFinish() {
                    binding.tvEssentialTip.setVisibility(View.GONE);
                }
            };
            DelayTask task = new DelayTask();
            task.start(5000L, taskListener);
            SpUtils.putBoolean(getActivity(), "isFirstEssential", false);
        } else {
            binding.tvEssentialTip.setVisibility(View.GONE);

        }

    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    private void registerEventBus() {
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        registerEventBus();
        setupTabs(SpUtils.getBoolean(getActivity(), "hasEssential", false) ? 4 : 3);
    }

    private class TimelineTabAdapter extends com.indicator.view.indicator.IndicatorViewPagerHelper.FragmentAdapter {

        private BaseFragment currentFragment;

        public TimelineTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getFragment(int i) {
            // Only the first call stores a fragment in currentFragment; every call returns the
            // list entry for i.
            if (currentFragment == null) {
                currentFragment = tabFragments.get(i);
            }
            return tabFragments.get(i);
        }

        @Override
        public View getTabView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused as given; only a missing one is inflated from
            // notice_tab_top.
            if (view == null) {
                view = inflater.inflate(R.layout.notice_tab_top, viewGroup, false);
            }
            TextView tvTabText = (TextView) view.findViewById(R.id.tab_text);
            tvTabText.setTextColor(ResourceUtils.getColorById(R.color.black));
            // Positions past the title list keep whatever text the inflated or reused view already
            // had.
            if (i < tabTitles.size()) {
                tvTabText.setText(tabTitles.get(i));
            }
            tvTabText.setTextSize(18.0F);
            return view;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        boolean hasEssential = SpUtils.getBoolean(activity, "hasEssential", false);
        switch (v.getId()) {
            case R.id.fb_timeline:
                // tabType comes from the show*Tab methods; the topic square tab leaves it
                // unchanged but hides this button, so no click arrives from that page.
                switch (tabType) {
                    case 0:
                        EventTracker5.onEvent("bkt_community_dynamic_Publishingdynamics_click");
                        EventTracker.onEvent(activity, "action_timeline_button", "发动态");
                        publishDynamic();
                        break;
                    case 1:
                        EventTracker.onEvent(activity, "action_timeline_button", "知识问答");
                        publishQuestion();
                        break;
                    case 2:
                        // The essential case checks isLogin, while the dynamic and question paths
                        // check for a user id above 0.
                        boolean isLogin = BaseApplication.getInstance().isLogin();
                        ClickLogger.logClick("bkt_community_finequality_whole_publishabutton_click");
                        if (isLogin) {
                            startActivity(new Intent(getActivity(), PublishEssentialActivity.class));
                        } else {
                            IntentUtils.startSignInActivity(getActivity());
                        }
                        break;
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void publishDynamic() {
        if (BaseApplication.getInstance().getUserId() > 0) {
            startActivity(new Intent(getActivity(), NewDynamicActivity.class));
        } else {
            IntentUtils.startSignInActivity(getActivity());
        }
    }

    private void publishQuestion() {
        if (BaseApplication.getInstance().getUserId() > 0) {
            // Unlike publishDynamic, a signed-out user here also sees the unlogin toast before the
            // sign-in screen.
            EventTracker.onEvent(activity, "action_putQuestions_answerCommunity");
            Intent intent = new Intent(activity, AddQuestionActivity.class);
            activity.startActivity(intent);
        } else {
            ToastUtils.showToastById(activity, R.string.unlogin);
            IntentUtils.startSignInActivity(activity);
        }
    }

    /**
     * 切换干货tab
     */
    private void showEssentialTab() {
        EventBus.getDefault().post(new SelectedToEssentialEvent());
        binding.fbTimeline.setVisibility(View.VISIBLE);
        binding.btnRanking.setVisibility(View.GONE);
        tabType = 2;
    }

    /**
     * 切换到动态的tab
     */
    private void showDynamicTab() {
        binding.fbTimeline.setVisibility(View.VISIBLE);
        binding.btnRanking.setVisibility(View.GONE);
        tabType = 0;
        // DynamicFragment handles this event by selecting its first inner page.
        EventBus.getDefault().post(new SelectedToDynamicEvent());
        EventTracker5.onEvent("bkt_community_Topnavigationbar_dynamics_click");
        //根据刷新标志来刷新
        int curPos = SpUtils.getInt(activity, "currentTimeLineTag", -1);
        // Stored "currentTimeLineTag" -1, the default, means no refresh; 0 refreshes by the inner
        // tag "currentNewTimeTag" without posting; any other value also refreshes but posts a
        // TimeLineNewFragmentFreshEvent for the inner page when refreshTimeline reports success.
        // Example: stored values 2 and 1 give refreshTimeline(false, true) and, on success, a
        // fresh event for "1".
        switch (curPos) {
            case -1:
                break;
            case 0:
                int twoPos = SpUtils.getInt(activity, "currentNewTimeTag", -1);
                if (twoPos == 0) {
                    TimeLineHelper.refreshTimeline(true, true);
                } else if (twoPos == 1) {
                    TimeLineHelper.refreshTimeline(false, true);
                }
                break;
            default:
                int childPos = SpUtils.getInt(activity, "currentNewTimeTag", -1);
                if (childPos == 0) {
                    boolean opResult = TimeLineHelper.refreshTimeline(true, true);
                    if (opResult) {
                        EventBus.getDefault().post(new TimeLineNewFragmentFreshEvent("0"));
                    }
                } else if (childPos == 1) {
                    boolean opResult = TimeLineHelper.refreshTimeline(false, true);
                    if (opResult) {
                        EventBus.getDefault().post(new TimeLineNewFragmentFreshEvent("1"));
                    }
                }
                break;
        }
    }

    /**
     * 切换到问答的tab
     */
    private void showQuestionTab() {
        binding.fbTimeline.setVisibility(View.VISIBLE);
        binding.btnRanking.setVisibility(View.VISIBLE);
        tabType = 1;
        EventTracker5.onEvent("bkt_community_Topnavigationbar_Q_A_click");
        int curPos = SpUtils.getInt(activity, "currentTimeLineTag", -1);
        // Refresh happens only when the stored outer tag is 0, and the second refresh argument is
        // false here, unlike the true used by the dynamic tab.
        if (curPos == 0) {
            int childPos = SpUtils.getInt(activity, "currentNewTimeTag", -1);
            if (childPos == 0) {
                TimeLineHelper.refreshTimeline(true, false);
            } else if (childPos == 1) {
                TimeLineHelper.refreshTimeline(false, false);
            }
        }
    }

    /**
     * 切换到话题广场的tab
     */
    private void showTopicSquareTab() {
        // The publish button is hidden here and tabType is left as it was.
        binding.fbTimeline.setVisibility(View.GONE);
        binding.btnRanking.setVisibility(View.GONE);
        EventTracker5.onEvent("bkt_community_Topnavigationbar_topicsquare_click");
        int curPos = SpUtils.getInt(activity, "currentTimeLineTag", -1);
        if (curPos == 0) {
            int childPos = SpUtils.getInt(activity, "currentNewTimeTag", -1);
            if (childPos == 0) {
                TimeLineHelper.refreshTimeline(true, false);
            } else if (childPos == 1) {
                TimeLineHelper.refreshTimeline(false, false);
            }
        }
    }


    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // The flag is read on each call and must agree with the size setupTabs last used: with it
        // set, positions 0 to 3 map to essential, dynamic, question and topic square; without it,
        // 0 to 2 map to dynamic, question and topic square.
        boolean hasEssential = SpUtils.getBoolean(activity, "hasEssential", false);
        // Setting the page already shown does not fire this listener again.
        binding.viewPager.setCurrentItem(pos);
        switch (pos) {
            case 0:
                if (hasEssential) {
                    showEssentialTab();
                } else {
                    showDynamicTab();
                }
                break;
            case 1:
                if (hasEssential) {
                    showDynamicTab();
                } else {
                    showQuestionTab();
                }
                break;
            case 2:
                // The break sits inside the if, so only the flag-off path continues into case 3.
                if (hasEssential) {
                    showQuestionTab();
                    break;
                }
                // 没有干货tab时位置2是话题广场
            case 3:
                showTopicSquareTab();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onItemSelected(View view, int i, int i1) {
        boolean hasEssential = SpUtils.getBoolean(activity, "hasEssential", false);
        // Indicator taps apply the same mapping as onPageSelected; when the tap moves to a
        // different page, onPageSelected also runs for it.
        binding.viewPager.setCurrentItem(i);
        switch (i) {
            case 0:
                if (hasEssential) {
                    showEssentialTab();
                } else {
                    showDynamicTab();
                }
                break;
            case 1:
                if (hasEssential) {
                    showDynamicTab();
                } else {
                    showQuestionTab();
                }
                break;
            case 2:
                if (hasEssential) {
                    showQuestionTab();
                    break;
                }
                // 没有干货tab时位置2是话题广场
            case 3:
                showTopicSquareTab();
                break;
        }
    }


    public void onEventMainThread(ChangeEssentialTabEvent event) {
        // Rebuilds titles, fragments, adapter and listeners with 4 when the event asks for the
        // essential tab and 3 otherwise; the stored "hasEssential" flag that the page mappings
        // read is not written here.
        setupTabs(event.isShowEssential() ? 4 : 3);
    }
}
