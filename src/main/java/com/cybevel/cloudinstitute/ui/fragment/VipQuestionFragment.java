/*
 * Lists VIP questions page by page, fetched with a Volley POST to ASK_INDEX. onCreateView sets up
 * the pull-to-refresh list and empty views and requests page 1. Pulling down resets to page 1,
 * while scrolling to the bottom advances pageNo. Responses go through requestAskList to
 * handleAskIndex and showAskList, which append to displayList, the adapter's backing list, or
 * replace it when isRefreshing is set. Each response also pushes VIP and certified-teacher flags
 * into the host activity, which must be a VipPrivateZone. A broadcast receiver registered in
 * onCreate and removed in onDestroy reloads page 1.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.indicator.fragment.BaseIndicatorFragment;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.AskAnswerAdapter2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.AskIndexData;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.activity.AddQuestionVipActivity;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailVipActivity;
import com.cybevel.cloudinstitute.ui.activity.VipPrivateZone;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的VIP问答列表
 */
public class VipQuestionFragment extends BaseIndicatorFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private View rootView;
    private Context context;
    private String TAG = "VipPrivateZoneFragment";
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * When true, the next page shown replaces displayList instead of being appended. Pull-down and
     * the update broadcast set it, and pull-up clears it.
     */
    private boolean isRefreshing = true;
    /**
     * One-based page number, sent as page. Values above 1 also send beginTime.
     */
    private int pageNo = 1;
    /**
     * Replaced by the page size the server reports, which then drives the page count.
     */
    private int pageSize = 10;
    private int totalPage;
    private int userId;
    private int categoryId;
    /**
     * askList holds only the last page received, while displayList accumulates the pages and is
     * the list the adapter shows.
     */
    private ArrayList<AskContentData> askList = new ArrayList<>();
    private ArrayList<AskContentData> displayList = new ArrayList<>();
    private AskAnswerAdapter2 askAdapter;
    private boolean hasMoreData = true;
    private JeaEmptyLayout emptyLayout;
    private RelativeLayout addAskLayout;
    private TextView emptyText;
    private Button addAskButton;
    /**
     * While true, a response without questions shows the add-question layout and still updates the
     * host's VIP state. It is set false once a page of questions arrives or after a pull-up.
     */
    private boolean isFirstLoad = true;
    private String beginTime;
    private CustomDialog.Builder vipDialogBuilder;
    private int totalRow;
    /**
     * Month-day and 24-hour time, used for the last-refresh label.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private VipPrivateZone vipZone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast ties the fragment to VipPrivateZone, and responses call back into it.
        vipZone = (VipPrivateZone) getActivity();
        categoryId = BaseApplication.getInstance().getCategoryId();
        userId = BaseApplication.getInstance().getUserId();

        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter("UPDATA_ANSWER");//更新问答列表
        // The receiver is registered on the activity and removed only in onDestroy.
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer, null);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ll_tab11_lsv);
        listView = refreshListView.getRefreshableView();
        refreshListView.setPullLoadEnabled(false); //上拉加载
        refreshListView.setScrollLoadEnabled(true); //滚动到底自动加载
        listView = refreshListView.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        listView.setMinimumHeight(DensityUtil.dp2px(20.0F));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        refreshListView.setOnRefreshListener(this);
        addAskLayout = (RelativeLayout) rootView.findViewById(R.id.ll_center_add);
        addAskButton = (Button) rootView.findViewById(R.id.btn_add_ask);
        addAskButton.setOnClickListener(this);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyText.setText("暂时没有问答");
        emptyLayout = (JeaEmptyLayout) rootView.findViewById(R.id.error_layout);
        emptyLayout.setOnClickListener(this);
        emptyLayout.setErrorType(2);
        listView.setOnItemClickListener(this);
        // When the view is recreated, the existing adapter and its displayList are reattached, so
        // the questions already shown are kept.
        if (askAdapter != null) {
            listView.setAdapter(askAdapter);
        }
        showEmptyState(false);
        // The retry action on the error view sets type 2 and requests the current pageNo again.
        emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                emptyLayout.setErrorType(2);
                requestAskList();
            }
        });
        loadInitialPage();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * 将时间戳转换成需要的时间
     *
     * @param timeStamp 时间戳
     * @return 时间
     */
    private String formatTime(long timeStamp) {
        // A zero timestamp gives an empty string instead of a formatted epoch time.
        if (0 == timeStamp) {
            return "";
        }
        return timeFormat.format(new Date(timeStamp));
    }

    /**
     * 显示提问列表
     *
     * @param askList 问题列表
     */
    private void showAskList(List<AskContentData> askList) {
        // A null page switches to the add-question layout. Otherwise the first call creates the
        // adapter over displayList and later calls only notify it, so displayList must remain the
        // same instance.
        if (askList == null) {
            showEmptyState(true);
            return;
        }

        if (isRefreshing) {
            displayList.clear();
        }
        displayList.addAll(askList);
        if (askAdapter == null) {
            askAdapter = new AskAnswerAdapter2(getActivity(), displayList);
            askAdapter.setFragment(this);
            listView.setAdapter(askAdapter);
        } else {
            askAdapter.notifyDataSetChanged();
        }
        updateRefreshTime();
    }

    /**
     * 显示问答为空的状态
     */
    private void showEmptyState(boolean isEmpty) {
        // Views are looked up again from rootView when missing, so this needs onCreateView to have
        // run.
        if (addAskLayout == null) {
            addAskLayout = (RelativeLayout) rootView.findViewById(R.id.ll_center_add);
        }
        if (refreshListView == null) {
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ll_tab11_lsv);
        }
        if (emptyLayout == null) {
            emptyLayout = (JeaEmptyLayout) rootView.findViewById(R.id.error_layout);
        }

        // True shows only the add-question layout. False shows the list together with the error
        // layout.
        if (isEmpty) {
            addAskLayout.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            addAskLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求问答列表
     */
    public void requestAskList() {
        RequestQueue queue = BaseApplication.getRequestQueue();

        //参数设置
        HttpParamsMap httpParamsMap = new HttpParamsMap();
        httpParamsMap.put("categoryId", String.valueOf(categoryId)); //分类id
        httpParamsMap.put("uid", String.valueOf(userId));//当前用户id
        httpParamsMap.put("page", String.valueOf(pageNo)); //当前页
        httpParamsMap.put("pagesize", String.valueOf(pageSize)); //每页条数
        // beginTime is sent only for later pages, alongside the page number.
        if (pageNo > 1) {
            httpParamsMap.put("beginTime", String.valueOf(beginTime));
        }

        GsonRequest<AskIndexData> irRequest = new GsonRequest<>(
                Request.Method.POST, ApiUrls.ASK_INDEX,
                AskIndexData.class, httpParamsMap,
                new Response.Listener<AskIndexData>() {
                    @Override
                    public void onResponse(AskIndexData data) {
                        // Error type 2 is set before each request, 4 on any response and 1 on a
                        // failed one.
                        emptyLayout.setErrorType(4);
                        // Only code 1 with at least one question goes to handleAskIndex, which
                        // stops the refresh indicators itself in most paths. Every other response
                        // stops them here and, only on the first load, shows the add-question
                        // layout and updates the host.
                        if (data.getCode() == 1 && data.getAskPage() != null && data.getAskPage().getList().size() > 0) {
                            showEmptyState(false);
                            handleAskIndex(data);
                        } else {
                            if (isFirstLoad) {
                                showEmptyState(true);
                                vipZone.setVip(data.getMyIsVip() == 1);
                                vipZone.updateLoginView(data.getMyIsVip() != 1);
                                vipZone.setVipIntroducePath(data.getVipIntroducePath());
                                vipZone.setHasMore(data.getMyIsCertifiedTeacher() == 1 ? true : false); //我是否为认证老师
                            }
                            refreshListView.onPullDownRefreshComplete();
                            refreshListView.onPullUpRefreshComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.error(error.toString());
                        // On failure, the list area and error layout are shown rather than the
                        // add-question layout, and both refresh indicators are stopped.
                        showEmptyState(false);
                        emptyLayout.setErrorType(1);
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                }
        );
        irRequest.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(irRequest);
    }

    /**
     * 处理问答列表数据
     *
     * @param data 请求到的问答列表数据
     */
    protected void handleAskIndex(AskIndexData data) {
        emptyLayout.setErrorType(4);
        // The host receives the VIP flag, introduction path and certified-teacher flag on every
        // successful page, not just the first.
        vipZone.setVip(data.getMyIsVip() == 1);
        vipZone.setVipIntroducePath(data.getVipIntroducePath());
        vipZone.setHasMore(data.getMyIsCertifiedTeacher() == 1 ? true : false);
        vipZone.updateLoginView(data.getMyIsVip() != 1);
        askList = data.getAskPage().getList();
        pageSize = data.getAskPage().getPageSize();
        totalRow = data.getAskPage().getTotalRow();
        if (askList != null && askList.size() >= 0) {
            isFirstLoad = false;
            // Float division keeps the fraction, so ceil rounds up. For example, 25 rows at 10 per
            // page give 2.5 and then 3 pages, where integer division would give 2.
            totalPage = (int) Math.ceil((float) totalRow / (float) pageSize);
            // With no rows, the count is raised to 1 so page 1 still passes the check below, which
            // then sets hasMoreData back to true.
            if (totalPage == 0) {
                totalPage = 1;
                hasMoreData = false;
                refreshListView.onPullDownRefreshComplete();  //下拉刷新完成
                refreshListView.onPullUpRefreshComplete(); //上拉加载完成
            }
            // A page past the last one is received but not shown. With 3 pages, page 4 only clears
            // hasMoreData.
            if (pageNo <= totalPage) {
                hasMoreData = true;
                showAskList(askList);
            } else {
                isFirstLoad = false;
                hasMoreData = false;
            }
        } else {
            // On the first load, a missing list returns before the refresh indicators are stopped.
            if (isFirstLoad) {
                return;
            }
            isFirstLoad = false;
            // 没有更多了
            askAdapter.notifyDataSetChanged();
        }
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    /**
     * 更新最近刷新问题列表时间
     */
    private void updateRefreshTime() {
        // The label is stamped after each page shown, using the current time.
        String lableData = formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(lableData); //设置上次刷新时间
    }

    /**
     * 下拉刷新监听
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 with isRefreshing set makes showAskList replace the shown questions
        // once the response arrives.
        isRefreshing = true;
        listView.setSelection(0);
        pageNo = 1;
        requestAskList();
    }

    /**
     * 上拉加载监听
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = false;
        isFirstLoad = false;
        // With totalPage 3 and pageNo 3, this pull requests page 4. The next pull finds 4 > 3,
        // shows the last-page toast and disables further loading.
        if (pageNo > totalPage) {
            ToastUtils.showCustomToast(getActivity(), "已到达最后一页！");
            hasMoreData = false;
            refreshListView.setHasMoreData(hasMoreData);
        } else {
            pageNo += 1;
            requestAskList();
            // The loading indicator is stopped right after queuing, before the response arrives.
            refreshListView.onPullUpRefreshComplete();
        }
        askAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_ask://点击加问按钮
                // Every tap is first logged as an analytics event. A signed-in user (id above 0)
                // opens the VIP question form when getFlagF() is true and gets the VIP dialog
                // otherwise. A user who is not signed in is sent to sign-in instead.
                HashMap<String, String> map = new HashMap<>();
                map.put("click-ask", "点击提问按钮");
                MobclickAgent.onEvent(context, "event_selected_ask_button", map);
                if (BaseApplication.getInstance().getUserId() > 0) {
                    if (BaseApplication.getInstance().getFlagF()) {//VIP会员
                        Intent intent = new Intent(getActivity(), AddQuestionVipActivity.class);
                        startActivity(intent);
                    } else {//非VIP会员
                        showVipDialog();
                    }
                } else {
                    ToastUtils.showToastById(getActivity(), R.string.unlogin);
                    IntentUtils.startSignInActivity(getActivity());
                }
                break;
        }
    }

    /**
     * 加载第1页数据
     */
    private void loadInitialPage() {
        requestAskList();
    }

    /**
     * VIP弹窗
     */
    private void showVipDialog() {
        vipDialogBuilder = new CustomDialog.Builder(getActivity());
        vipDialogBuilder.setTitle("温馨提示");
        vipDialogBuilder.setMessage("您需要申请成为vip后才可以提问哦");
        // The positive button only dismisses the dialog. The negative one asks the host to open
        // its VIP page before dismissing.
        vipDialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        vipDialogBuilder.setNegativeButton("成为VIP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                vipZone.openVipPage();
                dialog.dismiss();
            }
        });
        vipDialogBuilder.create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The question at the tapped position is passed to the detail screen under the
        // AskContentData extra.
        AskContentData askData = askAdapter.getAskData(position);
        Intent intent = new Intent(getActivity(), QuestionDetailVipActivity.class);
        intent.putExtra("AskContentData", askData);
        getActivity().startActivity(intent);
    }

    /**
     * 接收更新问答
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // An update resets the user, category, page 1, refresh mode and first-load state.
            // ADD_QUESTION resets only the user, category and page, and any other action is
            // ignored. Both handled cases then restart loading.
            if (action.equals("UPDATA_ANSWER")) {
                LogUtil.info("TabHomeFragment_old", "INTENT_ACTION_UPDATA_INDEX_PACKAGES");
                userId = BaseApplication.getInstance().getUserId();
                categoryId = BaseApplication.getInstance().getCategoryId();
                pageNo = 1;
                isRefreshing = true;
                isFirstLoad = true;
            } else if (action.equals("ADD_QUESTION")) {
                userId = BaseApplication.getInstance().getUserId();
                categoryId = BaseApplication.getInstance().getCategoryId();
                pageNo = 1;
            } else {
                return;
            }
            emptyLayout.setErrorType(2);
            requestAskList();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The page end here pairs with the page start in onResume for analytics page timing.
        MobclickAgent.onPageEnd("我的VIP私教");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的VIP私教");
    }
}
