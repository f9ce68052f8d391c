/*
 * Shows two tabbed pages in a view pager under a sliding indicator and keeps a number badge on the
 * second tab. onCreate reads the starting badge count from the "count" extra, styles the
 * indicator, fills the fragment list and then attaches TabAdapter, which reads that list, the tab
 * titles and the shared inflater. While the activity is alive it is registered on EventBus, and
 * each RefreshCommentEvent changes the count and redraws the badge on the second tab's view.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.ActivityBoughtLayoutBinding;
import com.cybevel.cloudinstitute.event.RefreshCommentEvent;
import com.cybevel.cloudinstitute.ui.fragment.BoughtOrderFragment;
import com.cybevel.cloudinstitute.ui.fragment.SoldGoodsFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我买到的
 */

public class BoughtActivity extends DataBindingBaseActivity<ActivityBoughtLayoutBinding> {

    /**
     * Indexed by tab position in getTabView, so it needs one title per entry in fragments; here
     * two titles for two fragments.
     */
    private String[] tabTitles = {"资料", "考点"};
    /**
     * Pages in tab order: index 0 is SoldGoodsFragment and index 1 is BoughtOrderFragment, which
     * is the tab that carries the badge.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private LayoutInflater inflater;
    private IndicatorViewPagerHelper indicatorHelper;
    /**
     * Running badge total for tab 1: seeded from the intent and then moved by each event's count.
     */
    private int messageCount = 0;

    /**
     * Must run before setupViewPager, because TabAdapter uses indicatorHelper and inflater, which
     * are created only here.
     */
    private void initView(){
        setTitle("我买到的");

        int fixedColor = ResourceUtils.getColorById(R.color.tab_main_text_orange);
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar =
                new com.indicator.view.indicator.slidebar.ScrollBar(mContext, fixedColor, DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        binding.indicator.setScrollBar(scrollBar);

        int normalTextColor = ResourceUtils.getColorById(R.color.tab_main_text1);
        int selectedTextColor = ResourceUtils.getColorById(R.color.tab_top_text_1);
        binding.indicator.setOnTransitionListener(
                new com.indicator.view.indicator.transition.TabTextStyler().setColors(normalTextColor, selectedTextColor).setSizes(16.0F, 16.0F));
        // With two pages, a limit of 3 keeps both fragments in memory while switching tabs.
        binding.viewPager.setOffscreenPageLimit(3);

        indicatorHelper = new IndicatorViewPagerHelper(binding.indicator, binding.viewPager);

        inflater = LayoutInflater.from(this);
    }

    private void addFragments(){
        // 添加Fragment对象至集合中。
        fragments.add(new SoldGoodsFragment());
        fragments.add(new BoughtOrderFragment());
    }

    /**
     * 为ViewPager设置Adapter
     */
    private void setupViewPager() {
        indicatorHelper.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bought_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra gives 0, so no badge is shown until an event arrives.
        messageCount = getIntent().getIntExtra("count", 0);
        initView();
        getWindow().setBackgroundDrawable(null);
        // Fragments must be added before the adapter is set, since getCount returns
        // fragments.size().
        addFragments();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. The event's count is added as a delta: with 3
     * shown, an event of -3 gives 0 and hides the badge. Only exactly 0 hides it, so any other
     * total, negative included, is shown as text.
     */
    public void onEventMainThread(RefreshCommentEvent event) {
        if (event != null) {
            messageCount += event.getCount();
            // Item view 1 is the tab view that getTabView built for position 1, which contains
            // tv_message_num.
            View view = binding.indicator.getItemView(1);
            if (messageCount == 0) {
                view.findViewById(R.id.tv_message_num).setVisibility(View.GONE);
            } else {
                TextView tvMessage = (TextView) view.findViewById(R.id.tv_message_num);
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(messageCount + "");
            }
        }
    }

    /* ViewPager适配器 */
    private class TabAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        private BaseFragment cachedFragment;

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // 设置viewPager中所有界面
            return fragments.size();
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // 设置相应tab的view
            if (convertView == null) {
                // A recycled convertView is reused, and a new tab view is inflated only when none
                // is passed in.
                convertView = inflater.inflate(R.layout.information_tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_message_num);
            // The badge is made visible only on tab 1 with a positive count; otherwise its
            // visibility is left as it was.
            if (position == 1 && messageCount > 0) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(messageCount + "");
            }
            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragment(int position) {
            // 设置相应界面，即具体的Fragment对象
            if(cachedFragment == null){
                cachedFragment = fragments.get(position);
            }
            // Returns the same instances created in addFragments, looked up by tab position.
            return (Fragment) fragments.get(position);
        }
    }
}
