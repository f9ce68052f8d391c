/*
 * Shows the VIP question-and-answer list under a two-tab pager. From this screen the user can post
 * a question, open the VIP purchase page or open a question's detail. Each load goes through
 * VipPrivateZoneModel.loadData with the current page number and the begin time kept from the last
 * response that had rows. The model answers on loadDataSuccess or loadDataFailure, which set the
 * status and empty views and the VIP flags, and hand rows to showAskData and showAskList. onCreate
 * and onResume run updateLoginView, which may start a load. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.AskAnswerAdapter2;
import com.cybevel.cloudinstitute.databinding.ActivityAnswerVipZoneLayoutBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.AskIndexData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.model.VipPrivateZoneModel;
import com.cybevel.cloudinstitute.ui.fragment.VipAskFragment;
import com.cybevel.cloudinstitute.ui.fragment.VipQuestionFragment;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the VIP ask/answer list, with a two-tab pager on top. VipPrivateZoneModel delivers
 * the list through loadDataSuccess and loadDataFailure. The overrides onPullDownToRefresh and
 * onPullUpToRefresh below restart paging or advance it.
 */
public class VipPrivateZone extends DataBindingBaseActivity<ActivityAnswerVipZoneLayoutBinding2> implements AdapterView.OnItemClickListener, IndicatorViewPagerHelper.OnTabChangeListener, VipPrivateZoneModel.LoadDataListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Set to this activity in onCreate and null before then, so the adapter, dialog, web page and
     * tab setup that use it must run after that point.
     */
    private Context activityContext;
    private ListView listView;
    private AskAnswerAdapter2 adapter;

    /**
     * Filled from getMyIsVip() == 1 by showAskData and by the empty pull-down branch of
     * loadDataSuccess; showEmptyState reads it to hide or show the buy-VIP bar.
     */
    private boolean isVip = false;
    private boolean isCertifiedTeacher;
    /**
     * Base address of the VIP page, taken from each response; openVipPage does nothing while it is
     * empty.
     */
    private String vipIntroducePath;
    private boolean hasMore = false;

    /**
     * This counter starts at 1. onPullDownToRefresh resets it to 1, onPullUpToRefresh increments it before
     * the request, and loadData sends its current value.
     */
    private int pageIndex = 1;
    /**
     * Copied from the last response that carried rows and sent with every later request; null
     * until the first such response.
     */
    private String beginTime;
    public static String TAG = "VipPrivateZone";
    private VipPrivateZoneModel model;

    private ArrayList<AskContentData> askList = new ArrayList<>(); // 答疑的answer数组
    /**
     * This list is shared with the adapter by reference: showAskList clears it on pull-down and
     * appends each page, and the adapter sees the change only after notifyDataSetChanged.
     */
    private ArrayList<AskContentData> contentList = new ArrayList<>(); // 答疑answer的适配器所需的类对象数组

    /**
     * Tab pages in tab order, index 0 VipAskFragment and 1 VipQuestionFragment, matching
     * tabTitles; TabPagerAdapter reads both arrays by the same position.
     */
    private ArrayList<com.indicator.fragment.BaseIndicatorFragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"全部", "我的"};
    private IndicatorViewPagerHelper tabIndicator;
    private LayoutInflater inflater;
    private TabPagerAdapter pagerAdapter;

    private CustomDialog.Builder buyVipDialogBuilder;

    /**
     * Labels read as month-day hour:minute in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * A zero timestamp counts as unset and gives an empty label instead of a formatted epoch.
     */
    private String formatTime(long timeStamp) {
        if (0 == timeStamp) {
            return "";
        } else {
            return dateFormat.format(new Date(timeStamp));
        }
    }

    /**
     * A null page shows the empty view and leaves contentList untouched. Otherwise a pull-down
     * replaces the rows and a pull-up appends them, e.g. 20 shown rows plus a pull-up page of 10
     * gives 30. The adapter is built over contentList on the first call, later calls only notify
     * it, and the refresh label is set to the current time.
     */
    private void showAskList(List<AskContentData> lists, boolean isPullDown) {
        if (lists == null) {
            this.showEmptyState(true);
            return;
        } else if (isPullDown) {
            this.contentList.clear();
        }

        this.contentList.addAll(lists);

        if (adapter == null) {
            adapter = new AskAnswerAdapter2(this.activityContext, this.contentList);
            adapter.setActivity(VipPrivateZone.this);
            this.listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        this.updateRefreshTime();
    }

    /**
     * 初始化控件监听事件
     */
    private void initListeners() {
        binding.tvRight.setOnClickListener(this);
        binding.zhuce2Back.setOnClickListener(this);
        binding.includeBuyVip.tvBuyVip.setOnClickListener(this);
        binding.btnAddAsk1.setOnClickListener(this);
        binding.tvEmpty.setText("暂时没有问答");

        binding.errorLayout.setOnClickListener(this);
        binding.errorLayout.setErrorType(2);
        // A retry reloads as a pull-down from the first page.
        binding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                binding.errorLayout.setErrorType(2);
                pageIndex = 1;
                loadData(true);
            }
        });
    }

    /**
     * Loading more is driven by scrolling to the end rather than by a pull gesture; both kinds of
     * refresh reach this activity through the listener set at the end.
     */
    private void initListView() {
        this.listView = binding.refreshListView.getRefreshableView();
        binding.refreshListView.setPullLoadEnabled(false);
        binding.refreshListView.setScrollLoadEnabled(true);

        this.listView = binding.refreshListView.getRefreshableView();
        ResourceUtils.setListDivider(this.listView);
        this.listView.setMinimumHeight(DensityUtil.dp2px(20));
        this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setFooterDividersEnabled(false);

        // This activity takes both refresh callbacks, so pageIndex changes only in them and in the
        // error-layout retry.
        binding.refreshListView.setOnRefreshListener(this);
        this.listView.setOnItemClickListener(this);
    }

    private void initModel() {
        this.model = new VipPrivateZoneModel();
    }

    /**
     * Must run after activityContext is set. Selected and unselected titles get the same black
     * colour and size, so the tabs differ only by the scroll bar. The pager is bound through
     * IndicatorViewPagerHelper with TabPagerAdapter.
     */
    private void initTabs() {
        int color = ResourceUtils.getColorById(R.color.c_exampoint_indicator);
        binding.tabIndicator.setScrollBar(new com.indicator.view.indicator.slidebar.ScrollBar(this.activityContext, color, 5));
        fragments.add(new VipAskFragment());//自己编写的Fragment实现
        fragments.add(new VipQuestionFragment());
        int unSelectColor = ResourceUtils.getColorById(R.color.black);
        binding.tabIndicator.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler().setColors(unSelectColor, unSelectColor)
                .setSizes(16.0F, 16.0F));
        // With two pages, a limit of 3 keeps both fragments alive while switching tabs.
        binding.viewPager.setOffscreenPageLimit(3);
        tabIndicator = new IndicatorViewPagerHelper(binding.tabIndicator, binding.viewPager);
        tabIndicator.setOnTabChangeListener(this);

        inflater = LayoutInflater.from(this.activityContext);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabIndicator.setAdapter(pagerAdapter);
    }

    /**
     * Logs the analytics event before any checks. A user id above 0 counts as logged in. Logged-in
     * users with getFlagF() true go to AddQuestionVipActivity and other logged-in users get the
     * VIP dialog. Users who are not logged in get a toast and the sign-in screen.
     */
    private void onAddQuestionClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("click-ask", "点击提问按钮");
        MobclickAgent.onEvent(this, "event_selected_ask_button", map);

        if (BaseApplication.getInstance().getUserId() > 0) {
            // 当前已登录
            if (BaseApplication.getInstance().getFlagF()) {
                Intent intent = new Intent(VipPrivateZone.this, AddQuestionVipActivity.class);
                startActivity(intent);
            } else {
                showVipDialog();
            }
        } else {
            ToastUtils.showToastById(VipPrivateZone.this, R.string.unlogin);
            IntentUtils.startSignInActivity(VipPrivateZone.this);
        }
    }

    /**
     * 设置答疑的显示
     *
     * @param isShow true：没有答疑 false：有答疑
     */
    private void showEmptyState(boolean isShow) {
        if (isVip) {
            binding.includeBuyVip.llBuyVip.setVisibility(View.GONE);
        } else {
            binding.includeBuyVip.llBuyVip.setVisibility(View.VISIBLE);
        }

        // true shows the empty view and hides both the list and the status view; false does the
        // opposite.
        if (isShow) {
            binding.llEmpty.setVisibility(View.VISIBLE);
            binding.refreshListView.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.GONE);
        } else {
            binding.llEmpty.setVisibility(View.GONE);
            binding.refreshListView.setVisibility(View.VISIBLE);
            binding.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new builder is made on every call. The positive slot carries the cancel label and only
     * dismisses the dialog; the negative slot opens the VIP page, then dismisses.
     */
    private void showVipDialog() {
        buyVipDialogBuilder = new CustomDialog.Builder(activityContext);
        buyVipDialogBuilder.setTitle("温馨提示");
        buyVipDialogBuilder.setMessage("您需要申请成为vip后才可以提问哦");
        buyVipDialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        buyVipDialogBuilder.setNegativeButton("成为VIP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openVipPage();
                dialog.dismiss();
            }
        });

        buyVipDialogBuilder.create().show();
    }

    /**
     * Called after each page is shown, so the label shows when the list last received rows.
     */
    private void updateRefreshTime() {
        String currTime = formatTime(System.currentTimeMillis());
        binding.refreshListView.setLastUpdatedLabel(currTime);
    }

    /**
     * Appends the user id and category id as query parameters, e.g. path P with uid 42 and
     * category 7 gives P?uid=42&category_id=7; the path must therefore carry no query of its own.
     */
    public void openVipPage() {
        if (!StringUtils.isEmpty(vipIntroducePath)) {
            String url = vipIntroducePath
                    + "?uid=" + BaseApplication.getInstance().getUserId()
                    + "&category_id=" + BaseApplication.getInstance().getCategoryId();
            CommonWebViewActivity.start(activityContext, "VIP购买页", "VIP特权说明", url);
        }
    }

    /**
     * Keeps the pager in step with the tapped tab, with a smooth scroll.
     */
    @Override
    public void onTabChanged(int prePosition, int position) {
        tabIndicator.setCurrentItem(position, true);
    }

    /**
     * Reached from loadDataSuccess only when the page has rows. It copies the VIP state from the
     * response and passes the rows to showAskList. It then ends both refresh animations, whichever
     * one was running.
     */
    protected void showAskData(AskIndexData askIndexData, boolean isPullDown) {
        binding.errorLayout.setErrorType(4);
        setVip(askIndexData.getMyIsVip() == 1);
        setVipIntroducePath(askIndexData.getVipIntroducePath());
        setHasMore(askIndexData.getMyIsCertifiedTeacher() == 1);
        askList = askIndexData.getAskPage().getList();

        if (askList == null || askList.size() < 0) {
            return;
        }
        showAskList(askList, isPullDown);
        adapter.notifyDataSetChanged();
        binding.refreshListView.onPullDownRefreshComplete();
        binding.refreshListView.onPullUpRefreshComplete();
    }

    /**
     * Restarts paging at 1; showAskList clears the old rows when this response arrives.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadData(true);
    }

    public void setVipIntroducePath(String vipIntroducePath) {
        this.vipIntroducePath = vipIntroducePath;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * pageIndex moves forward before the request and is not moved back on failure or on an empty
     * page. For example, from page 2 a failed pull-up leaves it at 3, and the next pull-up asks
     * for 4.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        loadData(false);
    }

    public void setCertifiedTeacher(boolean certifiedTeacher) {
        isCertifiedTeacher = certifiedTeacher;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * true shows the list and requests data as a pull-down with the current pageIndex; false shows
     * the VIP content block and requests nothing.
     */
    public void updateLoginView(boolean hasLogin) {
        if (hasLogin) {
            binding.llAskList.setVisibility(View.VISIBLE);
            binding.llVipContent.setVisibility(View.GONE);
            loadData(true);
        } else {
            binding.llAskList.setVisibility(View.GONE);
            binding.llVipContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends pageIndex and beginTime as they stand at call time, so callers set pageIndex first.
     * The flag returns in loadDataSuccess, where it chooses between replacing and appending rows.
     */
    public void loadData(boolean isPullDown) {
        this.model.loadData(isPullDown, pageIndex, beginTime, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_vip_zone_layout;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    /**
     * Besides showing the error state, this ends both refresh animations so the list can be pulled
     * again.
     */
    @Override
    public void loadDataFailure() {
        // 网络问题 , 或者没有网络
        this.showEmptyState(false);
        binding.errorLayout.setErrorType(1);
        binding.refreshListView.onPullDownRefreshComplete();
        binding.refreshListView.onPullUpRefreshComplete();
    }

    /**
     * 加载数据成功，关闭加载框
     *
     * @param askIndexData   答疑数据类对象集合
     * @param isPullDownFlag 判断是否是下拉刷新
     */
    @Override
    public void loadDataSuccess(AskIndexData askIndexData, boolean isPullDownFlag) {
        binding.errorLayout.setErrorType(4);

        int code = askIndexData.getCode();

        // A response with code 1 and a non-empty page stores beginTime and shows the rows. An
        // empty pull-down shows the empty view but still records the VIP flags. An empty pull-up
        // ends the load-more spinner and marks that there is no more data.
        if (code == 1 && askIndexData.getAskPage() != null && askIndexData.getAskPage().getList().size() > 0) {
            this.beginTime = askIndexData.getBeginTime();
            // 数据正常返回
            this.showEmptyState(false);
            this.showAskData(askIndexData, isPullDownFlag);
        } else if (isPullDownFlag){
            // 无数据返回,没有答疑页提示
            this.showEmptyState(true);
            setVip(askIndexData.getMyIsVip() == 1);
            setVipIntroducePath(askIndexData.getVipIntroducePath());
            setHasMore(askIndexData.getMyIsCertifiedTeacher() == 1);
        } else {
            binding.refreshListView.onPullUpRefreshComplete();
            binding.refreshListView.setHasMoreData(false);
        }
    }

    /**
     * tv_right and btn_add_ask1 both lead to onAddQuestionClick; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce2_back:
                VipPrivateZone.this.finish();
                break;
            case R.id.btn_add_ask1:
                onAddQuestionClick();
                break;
            case R.id.tv_buy_vip:
                openVipPage();
                break;
            case R.id.tv_right:
                onAddQuestionClick();
                break;
        }
    }

    /**
     * The model must exist before updateLoginView can call loadData, and the list must be bound
     * before a response arrives; the tabs are built last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activityContext = VipPrivateZone.this;

        // Paired with the unregister in onDestroy, so events are only received while the activity
        // exists.
        EventBus.getDefault().register(this);

        this.initModel();
        this.initListeners();
        this.initListView();
        // getFlagF() false is passed as true here, which shows the list and loads it.
        this.updateLoginView(!BaseApplication.getInstance().getFlagF());
        this.initTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted AddQuestionMsgUpgradeEvent; only an
     * event with id 5 and a non-null Base opens the upgrade dialog.
     */
    public void onEventMainThread(AddQuestionMsgUpgradeEvent event) {
        if (event == null) {
            return;
        } else if (event.getId() != 5) {
            return;
        }

        Base base = event.getBase();
        if (base == null) {
            return;
        }

        UpgradeDialogUtils.showUpgradeDialog(this, base);
    }

    /**
     * 提问列表中条目的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //当前是一个提问
        AskContentData askContentData = adapter.getAskData(position);
        // The row at the tapped position goes to QuestionDetailVipActivity under the extra key
        // AskContentData, so that screen must read the same key.
        Intent intent = new Intent(activityContext, QuestionDetailVipActivity.class);
        intent.putExtra("AskContentData", askContentData);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Every resume runs updateLoginView again, which may load, and then starts a pull-down refresh
     * after 500 ms, which resets pageIndex to 1 and loads again. It also broadcasts the
     * ERROETEXT_CHANGED action.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.updateLoginView(!BaseApplication.getInstance().getFlagF());
        sendBroadcast(new Intent("ERROETEXT_CHANGED"));
        MobclickAgent.onResume(this);
        binding.refreshListView.doPullRefreshing(true, 500);
    }


    /**
     * getItemPosition returns POSITION_NONE, so on notifyDataSetChanged the pager treats every
     * page as changed and rebuilds it.
     */
    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        private com.indicator.fragment.BaseIndicatorFragment cachedFragment;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Returns the prebuilt fragment at that position, so the pager gets the same instances
         * each time.
         */
        @Override
        public Fragment getFragment(int position) {
            if (this.cachedFragment == null) this.cachedFragment = fragments.get(position);
            return (Fragment) fragments.get(position);
        }

        /**
         * Reuses a recycled view when one is given and otherwise inflates the tab layout. The
         * title comes from tabTitles by position, so tabTitles needs at least as many entries as
         * fragments.
         */
        @Override
        public View getTabView(int position, View view, ViewGroup viewGroup) {
            if (view == null) view = inflater.inflate(R.layout.information_tab_top, viewGroup, false);
            TextView mTitleTv = ((TextView) view.findViewById(R.id.tab_text));
            mTitleTv.setText(tabTitles[position]);
            return view;
        }
    }
}
