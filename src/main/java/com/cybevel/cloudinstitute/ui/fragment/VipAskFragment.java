/*
 * Lists VIP questions and answers for the current category in a pull-to-refresh ListView that
 * loads more pages on scroll, and passes the VIP flags from each response to the hosting
 * VipPrivateZone activity. onCreate reads uid and category from BaseApplication and registers a
 * broadcast receiver. onCreateView builds the views and calls requestAskList. A non-empty response
 * goes through handleIndexData into showAskList; an empty one shows the add-question layout. The
 * pull handlers, the receiver and the response callbacks share page, isRefreshing and needReload:
 * a pull-down or a broadcast resets to page 1 and replaces the rows, while a pull-up moves to the
 * next page and appends.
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
 * VIP 私教专区问答列表
 */
public class VipAskFragment extends BaseIndicatorFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private String TAG = "VipPrivateZoneFragment";

    private View rootView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private int categoryId;
    /**
     * When true, the next showAskList call clears displayedContents before adding. Pull-down and
     * the receiver set it; pull-up clears it.
     */
    private boolean isRefreshing = true;

    private int uid;
    private int page = 1;
    private int pageSize = 10;

    private AskAnswerAdapter2 adapter;

    /**
     * Holds only the most recent page from the server, replaced on each handled response.
     */
    private ArrayList<AskContentData> askContents = new ArrayList<>();
    /**
     * The list the adapter was built over. It is changed in place (clear and addAll) so the
     * adapter keeps seeing it; reassigning the field would detach it from the adapter.
     */
    private ArrayList<AskContentData> displayedContents = new ArrayList<>();
    private int totalRow;

    private boolean hasMore = true;
    private int totalPage;
    /**
     * While true, an empty response shows the add-question layout and pushes the VIP flags to the
     * host. Handling a non-empty page or a pull-up clears it, and the UPDATA_ANSWER broadcast sets
     * it again.
     */
    private boolean needReload = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private JeaEmptyLayout emptyLayout;
    private RelativeLayout centerAddLayout;
    private Button addAskButton;
    private TextView emptyText;
    /**
     * Sent as beginTime only for page 2 onward.
     */
    private String beginTime;
    /**
     * Assigned by casting getActivity() in onCreate, so this fragment can only be hosted by
     * VipPrivateZone.
     */
    private VipPrivateZone vipZoneActivity;
    private Context context;

    //Vip 对话框
    private CustomDialog.Builder vipDialogBuilder;

    /**
     * The receiver registered here is removed in onDestroy. Both calls use getActivity(), so
     * registration and removal must stay on the same activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vipZoneActivity = (VipPrivateZone) getActivity();
        categoryId = BaseApplication.getInstance().getCategoryId();
        uid = BaseApplication.getInstance().getUserId();

        IntentFilter intentFilter = new IntentFilter("UPDATA_ANSWER");
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer, null);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ll_tab11_lsv);

        listView = refreshListView.getRefreshableView();
        // Pull-up gestures are turned off and scroll loading is turned on, so later pages are
        // requested by scrolling to the end rather than pulling.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        listView.setMinimumHeight(DensityUtil.dp2px(20.0F));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        refreshListView.setOnRefreshListener(this);
        //center layout
        centerAddLayout = (RelativeLayout) rootView.findViewById(R.id.ll_center_add);
        addAskButton = (Button) rootView.findViewById(R.id.btn_add_ask);
        addAskButton.setOnClickListener(this);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyText.setText("暂时没有问答");

        emptyLayout = (JeaEmptyLayout) rootView.findViewById(R.id.error_layout);
        emptyLayout.setOnClickListener(this);
        // 2: loading
        emptyLayout.setErrorType(2);

        listView.setOnItemClickListener(this);
        // On a recreated view, the adapter from an earlier load is reattached, so existing rows
        // show before the new request returns.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        // Starts with the list and the loading layout visible and the add-question layout hidden.
        showEmptyState(false);

        // Retrying from the error layout switches back to the loading state and repeats the
        // request with the current page.
        emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                emptyLayout.setErrorType(2);
                requestAskList();
            }
        });

        reload();
        return rootView;
    }

    /**
     * A time of 0 gives an empty label instead of a 1970 date.
     */
    private String formatTime(long time) {
        if (0 == time) {
            return "";
        }
        return dateFormat.format(new Date(time));
    }

    /**
     * A null list shows the add-question layout and changes nothing else. Otherwise rows are
     * replaced or appended depending on isRefreshing: with 10 rows shown, a scroll load of 10 more
     * makes 20, while a refresh leaves 10.
     */
    private void showAskList(List<AskContentData> askContentsTemp) {
        if (askContentsTemp == null) {
            showEmptyState(true);
            return;
        }

        if (isRefreshing)
            displayedContents.clear();
        displayedContents.addAll(askContentsTemp);

        // The adapter is created lazily on the first data and keeps the displayedContents
        // reference, so later calls only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new AskAnswerAdapter2(getActivity(), displayedContents);
            adapter.setFragment(this);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        updateLastUpdatedTime();
    }

    /**
     * Looks the views up again if their fields are still null, which needs rootView to be inflated
     * already. true shows only the add-question layout; false shows the list and the status layout
     * and hides the add-question layout.
     */
    private void showEmptyState(boolean vipIsNull) {
        if (centerAddLayout == null)
            centerAddLayout = (RelativeLayout) rootView.findViewById(R.id.ll_center_add);
        if (refreshListView == null)
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.ll_tab11_lsv);
        if (emptyLayout == null)
            emptyLayout = (JeaEmptyLayout) rootView.findViewById(R.id.error_layout);

        if (vipIsNull) {
            centerAddLayout.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            centerAddLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void reload() {
        requestAskList();
    }

    private void updateLastUpdatedTime() {
        String lastUpdatedTime = formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(lastUpdatedTime);
    }

    private void showVipDialog() {
        vipDialogBuilder = new CustomDialog.Builder(getActivity());
        vipDialogBuilder.setTitle("温馨提示");
        vipDialogBuilder.setMessage("您需要申请成为vip后才可以提问哦");
        //设置一个PositiveButton
        vipDialogBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //设置一个NegativeButton
        vipDialogBuilder.setNegativeButton("成为VIP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                vipZoneActivity.openVipPage();
                dialog.dismiss();
            }
        });
        vipDialogBuilder.create().show();
    }

    /**
     * Posts categoryId, uid, page and pagesize. beginTime is added only when page is above 1, so
     * page 3 sends five fields and page 1 sends four.
     */
    public void requestAskList() {
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", String.valueOf(categoryId));
        params.put("uid", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        if (page > 1)
            params.put("beginTime", String.valueOf(beginTime));

        GsonRequest<AskIndexData> askIndexRequest = new GsonRequest<>(Request.Method.POST, ApiUrls.VIP_ASK_LIST,
                AskIndexData.class, params, new Response.Listener<AskIndexData>() {
            @Override
            public void onResponse(AskIndexData indexData) {

                // 4: hide layout
                emptyLayout.setErrorType(4);
                // Success requires code 1, a non-null page object and at least one row. Anything
                // else, including code 1 with an empty list, takes the empty branch.
                if (indexData.getCode() == 1
                        && indexData.getAskPage() != null
                        && indexData.getAskPage().getList().size() > 0) {
                    showEmptyState(false);

                    handleIndexData(indexData);
                } else {
                    // When needReload is false (after a scroll load), an empty answer leaves the
                    // shown rows and the layouts as they are.
                    if (needReload) {
                        showEmptyState(true);
                        vipZoneActivity.setVip(indexData.getMyIsVip() == 1);
                        vipZoneActivity.setVipIntroducePath(indexData.getVipIntroducePath());
                        vipZoneActivity.setHasMore(indexData.getMyIsCertifiedTeacher() == 1);
                        vipZoneActivity.setCertifiedTeacher(indexData.getMyIsCertifiedTeacher() == 1);
                    }
                    // Both indicators are ended because the callback does not track which gesture
                    // started the request.
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log(volleyError.toString());
                // Keeps the list and the status layout visible so the network-error state can be
                // seen and retried through onReset.
                showEmptyState(false);
                // 1: network error
                emptyLayout.setErrorType(1);
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        });
        askIndexRequest.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(askIndexRequest);
    }

    /**
     * Pushes the host flags first, then takes pageSize from the server, so later requests use the
     * server's page size. totalPage is the ceiling of totalRow / pageSize: 25 rows at size 10
     * gives 3. 0 rows gives 0, which is raised to 1 with hasMore false.
     */
    protected void handleIndexData(AskIndexData indexData) {
        emptyLayout.setErrorType(4);
        vipZoneActivity.setVip(indexData.getMyIsVip() == 1);
        vipZoneActivity.setVipIntroducePath(indexData.getVipIntroducePath());
        vipZoneActivity.setHasMore(indexData.getMyIsCertifiedTeacher() == 1);
        vipZoneActivity.setCertifiedTeacher(indexData.getMyIsCertifiedTeacher() == 1);
        askContents = indexData.getAskPage().getList();
        pageSize = indexData.getAskPage().getPageSize();
        totalRow = indexData.getAskPage().getTotalRow();

        if (askContents == null || askContents.size() < 0) {
            if (needReload)
                return;
            needReload = false;
            adapter.notifyDataSetChanged();
        } else {
            needReload = false;
            totalPage = (int) Math.ceil((float) totalRow / pageSize);
            if (totalPage == 0) {
                totalPage = 1;
                hasMore = false;
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

            // A page inside the range is shown; past the last page, the rows stay untouched and
            // hasMore turns false.
            if (page <= totalPage) {
                hasMore = true;
                showAskList(askContents);
            } else {
                needReload = false;
                hasMore = false;
            }
        }

        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

    }

    /**
     * Scrolls to the top and resets to page 1 with isRefreshing set, so the response replaces the
     * rows rather than appending.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        isRefreshing = true;
        listView.setSelection(0);
        page = 1;
        requestAskList();
    }

    /**
     * The bound is checked before incrementing. With totalPage 3, a load at page 3 moves to page 4
     * and requests it; that reply normally takes the empty branch, and the next load finds 4 > 3
     * and shows the last-page toast.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        isRefreshing = false;
        needReload = false;
        if (page > totalPage) {
            ToastUtils.showCustomToast(getActivity(), "已到达最后一页！");
            hasMore = false;
            refreshListView.setHasMoreData(hasMore);
        } else {
            page++;
            requestAskList();
            refreshListView.onPullUpRefreshComplete();
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped position through the adapter and passes the whole AskContentData to the
        // detail screen as an extra.
        AskContentData askContent = adapter.getAskData(position);
        Intent intent = new Intent(getActivity(), QuestionDetailVipActivity.class);
        intent.putExtra("AskContentData", askContent);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_ask:
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("click-ask", "点击提问按钮");
                // The analytics event is recorded before any login check, so every tap is counted.
                MobclickAgent.onEvent(context, "event_selected_ask_button", hashMap);
                // A user id above 0 counts as logged in. Then getFlagF() decides between the
                // question form (true) and the VIP prompt dialog (false).
                if (BaseApplication.getInstance().getUserId() > 0) {
                    if (BaseApplication.getInstance().getFlagF()) {
                        Intent intent = new Intent(getActivity(), AddQuestionVipActivity.class);
                        startActivity(intent);
                    } else {
                        showVipDialog();
                    }
                } else {
                    ToastUtils.showToastById(getActivity(), R.string.unlogin);
                    IntentUtils.startSignInActivity(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * UPDATA_ANSWER resets to page 1 and sets needReload, so an empty result shows the
     * add-question layout and refreshes the host flags. ADD_QUESTION does the same reset without
     * needReload. Any other action returns before any request is made.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("UPDATA_ANSWER")) {
                uid = BaseApplication.getInstance().getUserId();
                categoryId = BaseApplication.getInstance().getCategoryId();
                page = 1;
                needReload = true;
            } else if (action.equals("ADD_QUESTION")) {
                uid = BaseApplication.getInstance().getUserId();
                categoryId = BaseApplication.getInstance().getCategoryId();
                page = 1;
            } else {
                return;
            }
            // Shows the loading state and marks the next result as a replacement for the current
            // rows.
            emptyLayout.setErrorType(2);
            isRefreshing = true;

            requestAskList();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * The page end here and the page start in onResume form a pair for the analytics session.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VIP私教专区");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VIP私教专区");
    }
}
