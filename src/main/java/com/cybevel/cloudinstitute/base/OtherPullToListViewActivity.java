/*
 * Abstract activity version of the paged list, built on the ActivityReviewExamBinding layout.
 * onCreate wires the pull-to-refresh list, the error layout and the add button, and onPostCreate
 * loads page 1 unless auto-load is off or a request has already been sent. requestData posts
 * getParams() with the current page, optionally with a timeout. Its callback parses, checks and
 * appends results to dataList, and toggles emptyContainer and the list between the empty and
 * filled states. Unlike BaseListFragment, page advances after every appended response, and the add
 * button and the error layout share onClick.
 */
package com.cybevel.cloudinstitute.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityReviewExamBinding;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * B is the parsed response type and T the list item type.
 */
public abstract class OtherPullToListViewActivity<B,T> extends DataBindingBaseActivity<ActivityReviewExamBinding> implements AdapterView.OnItemClickListener{

    private ListView listView;
    private BaseAdapter adapter;
    private List<T> dataList = new ArrayList<>();
    // 当前分页数
    private int page = 1;
    /*** 获取数据的分页大小 */
    private int pageSize = 10;
    /** The time in ms the list's request waits for an answer; 0 keeps the app's default. */
    private int timeout;
    // Whether a request has been sent yet.
    private boolean requested;
    /**
     * Formats the last-updated label as month-day and 24-hour time without a year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_exam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside the subclass's super.onCreate call, so listView already exists when the
        // subclass calls setAdapter later in its onCreate.
        initView();
    }

    /**
     * Runs after the subclass's onCreate, so its URL and params are ready: the first page loads
     * here unless the subclass has already asked for it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isAutoLoad() && !requested) {
            refresh(false);
        }
    }

    /** Whether the first page loads by itself once the screen is created. */
    protected boolean isAutoLoad() {
        return true;
    }

    public void initView() {
        binding.pullToRefresh.setPullLoadEnabled(false);
        binding.pullToRefresh.setPullRefreshEnabled(isPullRefreshEnabled());
        binding.pullToRefresh.setScrollLoadEnabled(true, getLoadedAllText());
        listView = binding.pullToRefresh.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        listView.setMinimumHeight(DensityUtil.dp2px(20));
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);

        // The add button and the error layout both route to onClick, which tells them apart by
        // view id.
        binding.btnAddAsk.setOnClickListener(this);
        binding.errorLayout.setErrorType(2);
        binding.errorLayout.setOnClickListener(this);

        binding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                // Retry restarts at page 1 and then calls onRetry, in the same order as a
                // pull-down.
                binding.errorLayout.setErrorType(2);
                page = 1;
                requestData();
                onRetry();
            }
        });
        binding.pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestData();
                onRetry();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the current page, which every appended response has already advanced.
                requestData();
                onLoadMore();
            }
        });

        listView.setOnItemClickListener(this);

    }

    /**
     * Values of 0 or less make requestData use the postRequest overload without a timeout.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    // 设置数据分页的大小
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public abstract B parseResponse(String response);

    // 设置空白页的提示语句
    public void setTexts(String desc, String content, boolean show, String btn) {
        binding.tvDesc.setText(desc);
        binding.tvContent.setText(content);
        if (show) {
            binding.btnAddAsk.setText(btn);
            binding.btnAddAsk.setVisibility(View.VISIBLE);
        } else {
            binding.btnAddAsk.setText(btn);
            binding.btnAddAsk.setVisibility(View.GONE);
        }

    }

    /**
     * page is reset before either path; the direct path calls onRetry after requestData.
     */
    public void refresh(boolean autoRefresh) {
        page = 1;
        if (autoRefresh) {
            startPullRefresh();
        } else {
            requestData();
            onRetry();
        }
    }

    public void onRetry() {
    }

    /**
     * Clears dataList on page 1. With load-more disabled, it only marks that no more data exists
     * and leaves visibility as it was. Otherwise checkResult true hides the list and shows
     * emptyContainer with getEmptyText, and false does the reverse.
     */
    private void showResult(boolean checkResult) {
        if (page == 1) {
            dataList.clear();
        }
        adapter.notifyDataSetChanged();
        binding.pullToRefresh.onPullDownRefreshComplete();
        if (!isLoadMoreEnabled()) {
            binding.pullToRefresh.setHasMoreData(false);
        } else {
            binding.pullToRefresh.onPullUpRefreshComplete();
            if (checkResult && isLoadMoreEnabled()) {
                binding.errorLayout.setNoDataContent(getEmptyText());
                binding.errorLayout.setErrorType(3);
                binding.emptyContainer.setVisibility(View.VISIBLE);
                binding.pullToRefresh.setVisibility(View.GONE);
            } else {
                binding.errorLayout.setErrorType(4);
                binding.emptyContainer.setVisibility(View.GONE);
                binding.pullToRefresh.setVisibility(View.VISIBLE);
            }
            if (isCustomEmptyStyle()) {
                binding.errorLayout.setIconVisibility(View.GONE);
                View content = binding.errorLayout.getLLContentView();
                View root = (View) content.getParent();
                root.setBackgroundColor(0xFFFFFFFF);
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
                itemParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                itemParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                itemParams.topMargin = DensityUtil.dp2px(76);
                content.requestLayout();
            }
        }
    }
    /*** 检查当前请求结果是否可用，返回检查结果和当前请求的数据是否为空，数组长度必须为2，array[1]为true时，将会更换为空白页面 */
    public abstract boolean[] checkResult(B response);

    public void onLoadMore() {
    }

    public void startPullRefresh() {
        page = 1;
        binding.pullToRefresh.doPullRefreshing(false,500);
    }

    /*** 获取显示的数据列表 */
    public List<T> getDataList() {
        return dataList;
    }

    public abstract String getUrl();

    public abstract HashMap<String, String> getParams();

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getEmptyText() {
        return "暂无内容";
    }

    public ListView getListView() {
        return listView;
    }


    /*** 从服务器获取数据 */
    protected void requestData() {
        // Set before sending, so onPostCreate skips its auto-load when a subclass has already
        // requested in onCreate.
        requested = true;
        HashMap<String, String> params = getParams();
        // 设置分页参数
        params.put("page", String.valueOf(page));
        HttpUtil.ResponseCallback callback = new HttpUtil.ResponseCallback() {

            public void handleResponse(String response) {
                binding.errorLayout.setErrorType(4);
                B entity = parseResponse(response);
                boolean[] resultPair = checkResult(entity);
                if (resultPair[0]) {
                    // 第一页请求时返回空值
                    if (page == 1 && resultPair[1]) {
                        showResult(true);
                        return;
                    }
                    binding.errorLayout.setErrorType(4);
                    // Re-read through getPageSize, so an overriding subclass sets the threshold
                    // for a short page.
                    pageSize = getPageSize();
                    List<T> temp = null;
                    if (entity != null) {
                        temp = parseList(entity);
                    }
                    // 第一页请求时返回的数据列表长度为0
                    if (page == 1 && (temp == null || temp.size() == 0)) {
                        showResult(true);
                        return;
                    }
                    // 如果为第一页，清空现在持有的所有数据
                    if (page == 1) {
                        dataList.clear();
                        // The first non-empty page hides the empty container and shows the list
                        // again.
                        binding.emptyContainer.setVisibility(View.GONE);
                        binding.pullToRefresh.setVisibility(View.VISIBLE);
                    }
                    // 加入新请求到的数据
                    if (temp != null) {
                        dataList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // 更新最后一次的刷新的时间
                    updateLastUpdatedTime();
                    // 更新FooterView
                    updateFooter();
                    // 判断当前是否还有可下拉数据
                    if (temp == null || temp.size() < pageSize) {
                        binding.pullToRefresh.setHasMoreData(false);
                        binding.pullToRefresh.onPullDownRefreshComplete();
                        page++;
                    } else {
                        page++;
                        binding.pullToRefresh.onPullDownRefreshComplete();
                        binding.pullToRefresh.onPullUpRefreshComplete();
                    }
                } else {
                    onErrorResponse(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                //否则显示错误页面
                if (dataList == null || dataList.size() == 0) {
                    binding.errorLayout.setErrorType(1);
                }
                else ToastUtils.showCustomToast(context, getResources().getString(R.string.error_network_request));
                binding.pullToRefresh.onPullDownRefreshComplete();
                binding.pullToRefresh.onPullUpRefreshComplete();
            }

            @Override
            public void onResponse(Object obj) {
                handleResponse((String)obj);
            }
        };
        // A timeout above 0 selects the overload that takes it; 0, the initial value, or a
        // negative value uses the overload without it.
        if (timeout > 0) {
            HttpUtil.postRequest(getUrl(), params, timeout, callback);
        } else {
            HttpUtil.postRequest(getUrl(), params, callback);
        }
    }

    /*** 使用该方法将List对象解析出来并返回 */
    public abstract List<T> parseList(B response);

    public void onErrorClick() {
    }

    public void onAddClick() {
    }

    /**
     * Any view other than btn_add_ask, such as the error layout, goes to onErrorClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_ask) {
            onAddClick();
        } else {
            onErrorClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void updateLastUpdatedTime() {
        String text = dateFormat.format(new Date(System.currentTimeMillis()));
        binding.pullToRefresh.setLastUpdatedLabel(text);
    }

    /**
     * Runs before page is advanced. With 6 items and pageSize 10 on page 1, the footer is made
     * INVISIBLE, so it keeps its space. On later pages the footer stays visible, whatever the
     * count.
     */
    public void updateFooter() {
        if (page == 1 && dataList.size() < pageSize) {
            binding.pullToRefresh.getFooterLoadingLayout().setVisibility(View.INVISIBLE);
        } else {
            binding.pullToRefresh.getFooterLoadingLayout().setVisibility(View.VISIBLE);
        }
    }

    /*** 是否使用自定义空白页样式：隐藏图标、白色背景、内容水平居中并下移 */
    protected boolean isCustomEmptyStyle() {
        return false;
    }

    public String getLoadedAllText() {
        return "已加载全部";
    }
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    /**
     * Changes pull-refresh at runtime, after initView has applied isPullRefreshEnabled.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        binding.pullToRefresh.setPullRefreshEnabled(enabled);
    }

}
