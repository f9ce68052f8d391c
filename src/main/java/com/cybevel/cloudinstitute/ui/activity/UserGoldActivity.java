/*
 * Shows the user's gold balance above a two-tab pager of income and spending records, with a
 * recharge button. The balance is fetched through UserInfoModel on every onResume and whenever an
 * UPDATA_GOLD broadcast arrives. The model answers through the GetUserInfoListener callbacks,
 * which write tvGold. onCreate registers the receiver, builds the views and then creates the
 * model. onResume always follows onCreate, so the model exists by the first load. A broadcast also
 * posts an AnyEventType to the event bus for other subscribers.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityGoldLayoutBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.event.AnyEventType;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.ui.fragment.PurchaseHistoryFragment;
import com.cybevel.cloudinstitute.ui.fragment.GoldIncomeFragment;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil2;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class UserGoldActivity extends DataBindingBaseActivity<ActivityGoldLayoutBinding> implements UserInfoModel.GetUserInfoListener{

	private TitleBar titleBar;
	/**
	 * Set in initModel, and loadUserInfo needs it non-null. The receiver is registered before
	 * initModel runs, but its onReceive runs on the main thread, so it cannot fire until onCreate
	 * has returned.
	 */
	private UserInfoModel userInfoModel;
	private String[] titles = {"收入", "支出"};
	private List<BaseFragment> fragments = new ArrayList<>();
	private LayoutInflater inflater;

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	private void initViews() {
		titleBar = getTitleBar();
		titleBar.setBackgroundColor(ResourceUtils.getColorById(R.color.tab_main_text_orange_1));
		binding.tvRecharge.setOnClickListener(this);

		int selectColor = ResourceUtils.getColorById(R.color.tab_main_text_orange);
		com.indicator.view.indicator.slidebar.ScrollBar scrollBar = new com.indicator.view.indicator.slidebar.ScrollBar(context, selectColor, DensityUtil.dp2px(3.0F));
		scrollBar.setWidth(DensityUtil.dp2px(16.0F));
		binding.indicator.setScrollBar(scrollBar);

		fragments.add(new GoldIncomeFragment());
		fragments.add(new PurchaseHistoryFragment());

		int noselectColor = ResourceUtils.getColorById(R.color.tab_main_text1);
		int textColor = ResourceUtils.getColorById(R.color.tab_top_text_1);
		binding.indicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler()
				.setColors(noselectColor, textColor).setSizes(16.0F, 16.0F));
		binding.viewPager.setOffscreenPageLimit(2);
		IndicatorViewPagerHelper indicatorHelper = new IndicatorViewPagerHelper(binding.indicator, binding.viewPager);
		inflater = LayoutInflater.from(context);
		indicatorHelper.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		indicatorHelper.setOnTabChangeListener(new IndicatorViewPagerHelper.OnTabChangeListener() {
			@Override
			public void onTabChanged(int preSelect, int select) {
				String key = null;
				switch (select) {
					case 0:
						key = "bkt_mine_coin_income_click";
						break;
					case 1:
						key = "bkt_mine_coin_expend_click";
						break;
				}
				if (key != null) {
					StatisticsUtil2.onEvent(key);
				}
			}
		});
	}

	private void initModel() {
		userInfoModel = new UserInfoModel(context);
	}

	private void loadUserInfo() {
		// The result arrives through getUserInfoSuccess or getUserInfoFailure on this activity.
		userInfoModel.getUserInfo(0, this);
	}

	private void startRecharge() {
		StatisticsUtil2.onEvent("bkt_mine_coin_pay_click");
		SpUtil.putString(context, "recharge_amount", "recharge_amount", "我的账户");
		Intent rechargeIntent = new Intent(context, RechargeGoldCoinActivity.class);
		// The bundle is empty, so the recharge screen gets no extras from this intent.
		Bundle bundle = new Bundle();
		rechargeIntent.putExtras(bundle);
		startActivity(rechargeIntent);
	}

	protected void postRefreshEvent() {
		// Every AnyEventType subscriber receives this, and the number 5000 is the only payload.
		EventBus.getDefault().post(new AnyEventType(5000));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gold_layout;
	}

	@Override
	public void getUserInfoFailure() {
		// String.valueOf(0.00) gives "0.0", so a failed load shows 0.0 alongside the toast.
		binding.tvGold.setText(String.valueOf(0.00));
		ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
	}

	@Override
	public void getUserInfoSuccess(UserInfo userInfo) {
		// Expects userInfo and its user to be non-null. The balance is written with String.valueOf
		// of whatever getUserGold returns.
		binding.tvGold.setText(String.valueOf(userInfo.getUser().getUserGold()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_recharge:
				startRecharge();
				break;
		}
	}

	/**
	 * 金币更新广播
	 */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter already limits delivery to UPDATA_GOLD. This check repeats it before
			// reloading the balance and posting the refresh event.
			if (!StringUtils.isEmpty(action) && action.equals("UPDATA_GOLD")) {
				loadUserInfo();
				postRefreshEvent();
			}
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity.
		IntentFilter intentFilter = new IntentFilter("UPDATA_GOLD");
		registerReceiver(updateReceiver, intentFilter);
		initViews();
		initModel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, including the first display, so returning from
		// RechargeGoldCoinActivity fetches the balance again.
		loadUserInfo();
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
