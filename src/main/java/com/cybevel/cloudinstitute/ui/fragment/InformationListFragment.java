/*
 * Shows a paged, pull-to-refresh list of one kind of notification for the signed-in user, with the
 * kind set by infoType (1 to 4, each with its own empty-state hint), and opens a detail screen
 * when a row is tapped. onCreate restores infoType and categoryId, and onCreateView builds the
 * views and loads page 1. requestInformations posts page, type, category and user id, then routes
 * the Volley response to handleListData or to the empty view. currentPage, totalPages,
 * isRefreshing and hasLoadedData are shared by the pull callbacks and handleListData: a pull-down
 * resets to page 1 and replaces the rows, while a pull-up moves to the next page and appends.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.InformationAdapter2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.InformationBaseData;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.InformationListData;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.activity.CommentListActivity;
import com.cybevel.cloudinstitute.ui.activity.CybevelNoticeActivity;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailVipActivity;
import com.cybevel.cloudinstitute.ui.activity.TimelineDetailActivity;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 根据通知和消息不同类型返回不同页面
 */
public class InformationListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private View rootView;
    /**
     * Sent as the "page" parameter. handleListData sets totalPages to the page count computed from
     * the response.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until handleListData computes it, and is then at least 1 for any non-negative row
     * count.
     */
    private int totalPages;
    /**
     * Only reaches the list view through setHasMoreData in onPullUpToRefresh.
     */
    boolean canLoadMore = true;
    /**
     * True means the next shown page replaces the adapter's rows and false means it is appended.
     * It starts true so that the first page replaces.
     */
    private boolean isRefreshing = true;
    private int totalCount;
    private int pageSize;
    private InformationAdapter2 adapter;
    private PullToRefreshListView pullListView;
    private RelativeLayout emptyContainer;
    private JeaEmptyLayout errorLayout;
    private ListView listView;
    private boolean hasLoadedData;
    private int infoType;
    /**
     * Month-day hour:minute pattern for the last-updated label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Handed to the adapter in initViews. handleListData later points this field at each
     * response's list and passes that list on through showInformations.
     */
    private ArrayList<InformationData> informations = new ArrayList<>();
    private int categoryId;

    /**
     * Leaves infoType at 0 unless arguments carry one, and with 0 no empty hint or click case
     * matches.
     */
    public InformationListFragment() {
    }

    /**
     * infoType is also kept in the arguments, so a fragment the system recreates through the empty
     * constructor reads it back in onCreate.
     */
    public InformationListFragment(int type) {
        this.infoType = type;
        Bundle args = new Bundle();
        args.putInt("infoType", type);
        setArguments(args);
    }

    /**
     * A zero timestamp yields an empty label rather than the epoch.
     */
    private String formatTime(long mills) {
        if (0 == mills) {
            return "";
        }
        return dateFormat.format(new Date(mills));
    }

    /**
     * A null list switches to the empty view. Otherwise a refresh first clears the adapter, so
     * page 1 after a pull-down replaces the rows, whereas page 3 after a pull-up is added below
     * pages 1 and 2.
     */
    private void showInformations(ArrayList<InformationData> informations) {
        if (null == informations) {
            showEmpty(true);
        } else {
            if (isRefreshing) {
                adapter.clear();
            }
            adapter.addItems(informations);
            updateRefreshTime();
        }
    }

    /**
     * The error layout follows the list: it is hidden together with the list when empty and shown
     * with it otherwise.
     */
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            emptyContainer.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            pullListView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before loadFirstPage, which toggles these views. An infoType outside 1 to 4 keeps
     * the layout's own empty text.
     */
    private void initViews() {
        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.ll_center_add);
        String msgHint = "";
        switch (infoType) {
            case 1:
                msgHint = "咦,您还没有收到过消息";
                ((TextView) rootView.findViewById(R.id.tv_empty)).setText(msgHint);
                break;
            case 2:
                msgHint = "您收到的评论为空";
                ((TextView) rootView.findViewById(R.id.tv_empty)).setText(msgHint);
                break;
            case 3:
                msgHint = "您还没收到过回答";
                ((TextView) rootView.findViewById(R.id.tv_empty)).setText(msgHint);
                break;
            case 4:
                msgHint = "咦,您还没有收到私教的通知";
                ((TextView) rootView.findViewById(R.id.tv_empty)).setText(msgHint);
                break;
        }
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.ll_tab11_lsv);
        // Pull-up loading is off and scroll loading is on, so more rows are requested by scrolling
        // rather than by a pull gesture.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        listView.setMinimumHeight(DensityUtil.dp2px(20.0F));
        // A colour of 0 is fully transparent, so tapped rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        emptyContainer.setOnClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        errorLayout = (JeaEmptyLayout) rootView.findViewById(R.id.error_layout);
        errorLayout.setErrorType(2);
        errorLayout.setOnClickListener(this);
        pullListView.setOnRefreshListener(this);
        adapter = new InformationAdapter2(getActivity(), informations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * A user id of 0 or less counts as signed out and shows the empty view without any request.
     */
    private void loadFirstPage() {
        currentPage = 1;
        if (BaseApplication.getInstance().getUserId() > 0) {
            showEmpty(false);
            requestInformations();
        } else {
            showEmpty(true);
        }
    }

    /**
     * categoryId comes from onCreate and uid is read fresh on each call. Volley runs both
     * listeners on the main thread.
     */
    private void requestInformations() {
        int uid = BaseApplication.getInstance().getUserId();
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("type", String.valueOf(infoType));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("uid", String.valueOf(uid));
        GsonRequest<InformationBaseData> request = new GsonRequest<>(Request.Method.POST,
                ApiUrls.HOST + ApiUrls.INFORMATION_LIST,
                InformationBaseData.class, params, new Response.Listener<InformationBaseData>() {
            // Only code 1 with a non-null, non-empty list reaches handleListData; a null body, any
            // other code or an empty list shows the empty view.
            @Override
            public void onResponse(InformationBaseData data) {
                errorLayout.setErrorType(4);
                if (data != null && data.getCode() == 1) {
                    if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                        showEmpty(false);
                        handleListData(data.getData());
                    } else {
                        showEmpty(true);
                    }
                } else {
                    showEmpty(true);
                }
            }
        }, new Response.ErrorListener() {
            // Any network or parse failure shows a toast, sets error type 1 and switches to the
            // empty view.
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(getActivity(), "获取信息失败,请检查网络!");
                errorLayout.setErrorType(1);
                showEmpty(true);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }

    private void updateRefreshTime() {
        String time = formatTime(System.currentTimeMillis());
        pullListView.setLastUpdatedLabel(time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = BaseApplication.getInstance().getCategoryId();
        if (getArguments() != null) {
            infoType = getArguments().getInt("infoType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmen_favorit_ex, null);
        initViews();
        loadFirstPage();
        return rootView;
    }

    /**
     * For example, totalRow 45 and pageSize 10 give ceil(4.5) = 5 pages, and totalRow 0 gives 0,
     * which is raised to 1 with loading disabled. With pageSize 0 the float division yields
     * infinity, which casts to Integer.MAX_VALUE, or NaN when totalCount is also 0, which casts to
     * 0.
     */
    protected void handleListData(InformationListData listData) {
        errorLayout.setErrorType(4);
        informations = listData.getList();
        pageSize = listData.getPageSize();
        totalCount = listData.getTotalRow();
        // The size test holds for any list, so only a null list reaches the else branch.
        if (informations != null && informations.size() >= 0) {
            hasLoadedData = true;
            totalPages = (int) Math.ceil((float) totalCount
                    / pageSize);// 计算页数
            if (totalPages == 0) {
                totalPages = 1;
                canLoadMore = false;
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
            }
            // 这里判断是否可以加载下一页
            if (currentPage <= totalPages) {
                // A page past the end, such as currentPage 6 of 5, is dropped without touching the
                // rows.
                canLoadMore = true;
                showInformations(informations);
            } else {
                hasLoadedData = false;
                canLoadMore = false;
            }
        } else {
            // 如果记录为空并且已加载过数据，则直接返回
            if (hasLoadedData) {

                return;
            }
            // 如果没有新的数据
            hasLoadedData = false;
            adapter.notifyDataSetChanged();
        }
        // Ends both the pull-down and the pull-up indicator whichever gesture started the load.
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    /**
     * Scrolls to the top and asks again for page 1. The indicator is ended right after queuing,
     * before the response arrives.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        isRefreshing = true;
        listView.setSelection(0);
        currentPage = 1;
        requestInformations();
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullDownRefreshComplete();
    }

    /**
     * The check runs before the increment. With 5 pages, a pull on page 5 requests page 6, which
     * handleListData discards, and the next pull finds 6 > 5, so it shows the last-page toast and
     * turns off more data.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        isRefreshing = false;
        hasLoadedData = false;
        if (currentPage > totalPages) {
            ToastUtils.showCustomToast(getActivity(), "已到达最后一页！");
            canLoadMore = false;
            pullListView.setHasMoreData(canLoadMore);
        } else {
            currentPage++;
            requestInformations();
            pullListView.onPullUpRefreshComplete();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Types 1 and 3 open the question detail and type 4 opens the VIP question detail, each with
     * the whole InformationData. Type 2 branches on isDynamic: 0 opens the comment list, 1 and 2
     * open the timeline detail with the key id as askId, and 3 opens a notice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final InformationData data = adapter.getInformation(position);
        LogUtil.log(TAG, data.toString());
        Intent intent;
        switch (infoType) {
            //消息
            case 1:
                intent = new Intent(getActivity(), QuestionDetailActivity.class);
                if (data != null) {
                    intent.putExtra("InformationData", data);
                }
                startActivity(intent);
                break;
            case 3://回答
                intent = new Intent(getActivity(), QuestionDetailActivity.class);
                if (data != null) {
                    intent.putExtra("InformationData", data);
                }
                startActivity(intent);
                break;
            case 2://评论
                switch (data.getIsDynamic()) {
                    case 0://问题
                        intent = new Intent(getActivity(), CommentListActivity.class);
                        if (data != null) {
                            intent.putExtra("InformationData", data);
                        }
                        startActivity(intent);
                        break;
                    case 1:
                    case 2:
                        intent = new Intent(context, TimelineDetailActivity.class);
                        if (data != null) {
                            intent.putExtra("askId", data.getKey_id());
                        }
                        context.startActivity(intent);
                        break;
                    case 3://公告
                        intent = new Intent(context, CybevelNoticeActivity.class);
                        if (data != null) {
                            int announId = data.getKey_id();
                            // Unlike the list request, this URL is not prefixed with ApiUrls.HOST;
                            // a key id of 12 gives NOTICE_DETAIL + "?id=12".
                            String noticeUrl = ApiUrls.NOTICE_DETAIL + "?id=" + announId;
                            intent.putExtra("announ_id", announId);
                            intent.putExtra("url", noticeUrl);
                        }
                        context.startActivity(intent);
                        break;
                }
                break;
            case 4:
                intent = new Intent(getActivity(), QuestionDetailVipActivity.class);
                if (data != null) {
                    intent.putExtra("InformationData", data);
                }
                startActivity(intent);
                break;
        }
    }
}
