/*
 * Shows the user's cash balance and frozen balance above a two-tab pager of earnings and
 * withdrawal records, with a withdraw button. The base class supplies the binding from
 * getLayoutId. onCreate registers with the event bus and then calls initViews, which wires the
 * indicator, the pager and the analytics for tab changes. The balance text is not loaded here: it
 * is set only when an UpdateCashEvent is posted, delivered on the main thread until onDestroy
 * unregisters.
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
import com.cybevel.cloudinstitute.databinding.ActivityUserCashBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.event.UpdateCashEvent;
import com.cybevel.cloudinstitute.ui.fragment.WithdrawListFragment;
import com.cybevel.cloudinstitute.ui.fragment.EarningsLogFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil2;
import com.cybevel.cloudinstitute.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class UserCashActivity extends DataBindingBaseActivity<ActivityUserCashBinding>{

    private TitleBar titleBar;
    private LayoutInflater inflater;
    /**
     * Labels by position: index 0 pairs with EarningsLogFragment and 1 with WithdrawListFragment,
     * in the order initViews adds them.
     */
    private String[] titles = {"现金收益", "提现记录"};
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    private void initViews() {
        titleBar = getTitleBar();
        titleBar.setBackgroundColor(ResourceUtils.getColorById(R.color.tab_main_text_orange_1));
        binding.tvRecharge.setText("提现");
        // The activity is the click target here. onClick handles only tv_recharge, so any other id
        // does nothing.
        binding.tvRecharge.setOnClickListener(this);

        int selectColor = ResourceUtils.getColorById(R.color.tab_main_text_orange_1);
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar = new com.indicator.view.indicator.slidebar.ScrollBar(context, selectColor, DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        binding.indicator.setScrollBar(scrollBar);

        fragments.add(new EarningsLogFragment());
        fragments.add(new WithdrawListFragment());

        int noselectColor = ResourceUtils.getColorById(R.color.tab_main_text1);
        int textColor = ResourceUtils.getColorById(R.color.tab_top_text_1);
        binding.indicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler()
                .setColors(noselectColor, textColor).setSizes(16.0F, 16.0F));
        // There are two pages and the limit is 2, so both fragments stay attached while switching
        // tabs.
        binding.viewPager.setOffscreenPageLimit(2);
        IndicatorViewPagerHelper indicatorHelper = new IndicatorViewPagerHelper(binding.indicator, binding.viewPager);
        inflater = LayoutInflater.from(context);
        indicatorHelper.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        indicatorHelper.setOnTabChangeListener(new IndicatorViewPagerHelper.OnTabChangeListener() {
            @Override
            public void onTabChanged(int preSelect, int select) {
                // Maps the newly selected tab to an analytics key. A position outside 0 and 1
                // leaves key null and logs nothing, and preSelect is not used.
                String key = null;
                switch (select) {
                    case 0:
                        key = "bkt_mine_cash_income_click";
                        break;
                    case 1:
                        key = "bkt_mine_cash_expend_click";
                        break;
                }
                if (key != null) {
                    StatisticsUtil2.onEvent(key);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cash;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                // Logs the click before starting WithdrawActivity, which receives no extras.
                StatisticsUtil2.onEvent("bkt_mine_cash_withdraw_click");
                Intent intent = new Intent(context, WithdrawActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before initViews. The unregister in onDestroy must match this, or the bus
        // keeps a reference to a finished activity.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateCashEvent event) {
        if (event != null) {
            // String concatenation turns each value into text. A bare int passed to setText would
            // be treated as a string resource id instead.
            binding.tvMoney.setText(event.getMoney() + "");
            binding.tvBalanceFrozen.setText(event.getBalanceFrozen() + "");
        }
    }

    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        private BaseFragment cachedFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int position) {
            // Both branches return the list entry at position. cachedFragment only records the
            // first fragment requested.
            if (cachedFragment == null) {
                cachedFragment = fragments.get(position);
                return fragments.get(position);
            } else {
                return fragments.get(position);
            }
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused, and only a fresh one is inflated. The root of tab_top
            // must be a TextView for the cast.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return convertView;
        }
    }

}
