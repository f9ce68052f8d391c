/*
 * Abstract paged list fragment: onViewCreated calls initView, which wires a pull-to-refresh
 * ListView, an empty/error layout and scroll-driven pausing of Glide image loads. requestData
 * posts getParams() plus a "page" value to getUrl(), and its callback runs parseResponse,
 * checkStatus and parseList. The callback then either shows the empty state through showResult or
 * appends items to dataList, advancing page when a full page arrived. Pull-down, loadData,
 * startPullRefresh and reset all restart at page 1, while pull-up requests the current page.
 * setAdapter must be called before a response arrives, because the callback calls
 * notifyDataSetChanged on the adapter.
 */
package com.cybevel.cloudinstitute.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * B is the parsed response type and T the list item type; dataList holds the T items across all
 * loaded pages.
 */
public abstract class BaseListFragment<B,T> extends BaseFragment implements AdapterView.OnItemClickListener {
    protected PullToRefreshListView pullListView;
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * When true, requestData sends page 1 whatever the current page is.
     */
    private boolean firstPageOnly;

    /**
     * Exposed to subclasses and adapters through getDataList; it is cleared only when page is 1
     * and appended to on later pages.
     */
    private List<T> dataList = new ArrayList<>();

    // 当前分页数
    private int page = 1;
    /*** 获取数据的分页大小 */
    private int pageSize = 10;
    /**
     * Formats the last-updated label as month-day and 24-hour time without a year, in the default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Looked up in initView; the request flow switches its error type, and its reset listener
     * calls reset().
     */
    protected JeaEmptyLayout emptyLayout;
    // 设置数据分页的大小
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Sets the page that the next requestData sends; a pull-up sends this value unchanged.
     */
    public void setPage(int page)
    {
        this.page=page;
    }

    /**
     * The layout must contain R.id.pull_to_refresh and R.id.error_layout, because both lookups are
     * cast without checks. Pull-load is turned off and scroll-load turned on, with
     * getLoadedAllText as its end text.
     */
    protected void initView(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh);
        pullListView.setPullLoadEnabled(false);
        pullListView.setPullRefreshEnabled(isRefreshEnabled());
        pullListView.setScrollLoadEnabled(true, getLoadedAllText());
        listView = pullListView.getRefreshableView();
        if (isDividerVisible()) {
            ResourceUtils.setListDivider(listView);
        } else {
            listView.setDivider(null);
        }
        listView.setMinimumHeight(DensityUtil.dp2px(20));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        emptyLayout = (JeaEmptyLayout) view.findViewById(R.id.error_layout);
        emptyLayout.setErrorType(2);
        emptyLayout.setOnClickListener(this);
        emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                reset();
            }
        });
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Resetting to page 1 before the request makes the response replace
                        // dataList instead of appending to it.
                        page = 1;
                        requestData();
                        onRefresh();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Sends the current page, which the previous full-page response has
                        // already advanced.
                        requestData();
                        onLoadMore();
                    }
                });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 当屏幕停止滚动时为滚动状态 SCROLL_STATE_IDLE = 0 。
                        // SCROLL_STATE_TOUCH_SCROLL(手指触屏滚动) = 1 ，
                        // SCROLL_STATE_FLING(手指抛滑) = 2
                        Glide.with(BaseApplication.getAppContext()).resumeRequests();

                        break;
                    // Glide requests pause only during a fling and resume on idle or touch scroll,
                    // so images still load while a finger drags the list.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(BaseApplication.getAppContext()).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(BaseApplication.getAppContext()).resumeRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(this);
        ViewCompat.setNestedScrollingEnabled(listView, true);//增加嵌套滑动
        ViewCompat.setNestedScrollingEnabled(pullListView, true);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * Both branches move the layout to error type 1; when items already exist, a toast is also
     * shown, but only when HttpUtil.isNetworkError is false. Both refresh indicators are then
     * stopped.
     */
    protected void onRequestError(VolleyError error) {
        if (dataList == null || dataList.size() == 0){
            emptyLayout.setErrorType(1);
        }
        else {
            //替换错误图片
            emptyLayout.setErrorType(1);
            //显示Toast
            if (!HttpUtil.isNetworkError(error)){
                ToastUtils.showCustomToast(getActivity(), getResources().getString(R.string.error_network_request));
            }
        }

        // 通知界面PullToRefreshView数据回拉完毕
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    /**
     * With autoRefresh the work goes to startPullRefresh; otherwise requestData and onRefresh run
     * at once.
     */
    public void loadData(boolean autoRefresh) {
        page = 1;
        if (autoRefresh) {
            startPullRefresh();
        } else {
            requestData();
            onRefresh();
        }
    }

    /**
     * Its result, which may be null, goes to checkStatus and, when non-null, to parseList.
     */
    public abstract B parseResponse(String response);

    protected void onRetry() {

    }

    /**
     * The callback calls this only on page 1 with true, so dataList is emptied. With load-more
     * disabled, the footer is hidden. Otherwise, since both conditions hold there, the empty
     * layout gets getEmptyText and error type 3; a false argument gives error type 4.
     */
    protected void showResult(boolean checkResult) {
        if (page == 1) {
            dataList.clear();
        }
        adapter.notifyDataSetChanged();

        // 通知界面PullToRefreshView数据回拉完毕
        pullListView.onPullDownRefreshComplete();
        // 如果不需要加载更多
        if (!isLoadMoreEnabled()) {
            pullListView.setHasMoreData(false);
            pullListView.getFooterLoadingLayout().setVisibility(View.GONE);
        } else {
            // 如果需要加载更多
            pullListView.onPullUpRefreshComplete();
            if (checkResult && isLoadMoreEnabled()) {
                emptyLayout.setNoDataContent(getEmptyText());
                emptyLayout.setErrorType(3);
            } else {
                emptyLayout.setErrorType(4);
            }

            // Restyles the empty layout: hides the icon, turns the parent white, centres the
            // content horizontally, drops CENTER_IN_PARENT and adds a 76dp top margin. The
            // content's parent must use RelativeLayout params.
            if (isCustomEmptyStyle()) {
                emptyLayout.setIconVisibility(View.GONE);
                View content = emptyLayout.getLLContentView();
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
    public abstract boolean[] checkStatus(B response);

    public void onRefresh() {
    }

    public void onLoadMore() {
    }

    /**
     * Resets page before asking the widget to start its pull refresh.
     */
    public void startPullRefresh() {
        page = 1;
        pullListView.doPullRefreshing(false,500);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /*** 获取显示的数据列表 */
    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 重新刷新
     */
    public void reset() {
        onRetry();
        emptyLayout.setErrorType(2);
        page = 1;
        requestData();
        onRefresh();
    }

    public abstract String getUrl();

    public abstract HashMap<String, String> getParams();

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public String getEmptyText() {
        return "暂无内容";
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Rebinds one on-screen row in place without a full notify. The data position is shifted by
     * the header count: for position 3 with one header and rows 2 to 6 visible, it becomes 4 and
     * maps to child index 2. Off-screen rows are skipped, and getView receives the unshifted
     * position.
     */
    public void updateItemView(int posiiton) {
        int start = getListView().getFirstVisiblePosition();
        int end = getListView().getLastVisiblePosition();
        int offset = getListView().getHeaderViewsCount();
        posiiton = posiiton + offset;
        if (posiiton >= start && posiiton <= end) {
            View view = getListView().getChildAt(posiiton - start);
            adapter.getView(posiiton - offset, view, getListView());
        }

    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same visibility test as updateItemView, but refreshes the whole adapter when the
     * row is on screen and does nothing otherwise.
     */
    public void notifyItemChanged(int position) {
        int start = getListView().getFirstVisiblePosition();
        int end = getListView().getLastVisiblePosition();
        int offset = getListView().getHeaderViewsCount();
        position += offset;
        if (position < start || position > end) {
            return;
        }
        adapter.notifyDataSetChanged();

    }

    /*** 从服务器获取数据 */
    protected void requestData() {
        // getParams must return a map that accepts put. "page" is sent as 1 when page is 1 or
        // firstPageOnly is set; otherwise page 3, for example, sends "3".
        HashMap<String, String> params = getParams();
        // 设置分页参数
        params.put("page", String.valueOf((page == 1 || firstPageOnly) ? 1 : page));
        HttpUtil.postRequest(getUrl(), params, new HttpUtil.ResponseCallback() {

            public void handleResponse(String response) {
                // Any HTTP response first moves the layout to error type 4, before the body is
                // checked.
                emptyLayout.setErrorType(4);
                B entity = parseResponse(response);
                // checkStatus must return two elements. Index 1 is read only while page is 1.
                boolean[] resultPair = checkStatus(entity);
                // A false first flag is passed to onErrorResponse with a null error.
                if (resultPair[0]) {
                    // 第一页请求时返回空值
                    if (page == 1 && resultPair[1]) {
                        showResult(true);
                        return;
                    }
                    emptyLayout.setErrorType(4);
                    // Re-read through getPageSize so that an overriding subclass decides the
                    // full-page threshold used below.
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
                    }
                    // 加入新请求到的数据
                    if (temp != null) {
                        dataList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // 更新最后一次的刷新的时间
                    updateLastUpdateTime();
                    // 判断当前是否还有可下拉数据
                    if (temp == null || temp.size() < pageSize) {
                        pullListView.setHasMoreData(false);
                        pullListView.onPullDownRefreshComplete();
                    } else {
                        page++;
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                    }
                } else {
                    onErrorResponse(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Activity.isDestroyed exists only from API 17, so older devices always handle the
                // error. Newer ones drop it once the activity is gone or destroyed.
                if (Build.VERSION.SDK_INT <17) {
                    onRequestError(error);
                } else { // 页面已销毁时不再处理
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        onRequestError(error);
                    }
                }
            }

            @Override
            public void onResponse(Object obj) {
                // The response is cast to String, so any other type throws ClassCastException
                // here.
                handleResponse((String)obj);
            }

        });
    }

    /*** 是否使用自定义空白页样式：隐藏图标、白色背景、内容水平居中并下移 */
    protected boolean isCustomEmptyStyle() {
        return false;
    }

    /**
     * 注册事件总线
     */
    protected void registerEventBus() {
        // The isRegistered checks mean repeated register or unregister calls do nothing extra.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解注册事件总线
     */
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*** 使用该方法将List对象解析出来并返回 */
    public abstract List<T> parseList(B response);


    protected int getLayoutId() {
        return R.layout.base_frgment_refresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not applied.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Called only after new items have been appended.
     */
    private void updateLastUpdateTime() {
        String text = dateFormat.format(new Date(System.currentTimeMillis()));
        pullListView.setLastUpdatedLabel(text);
    }
    /**
     * Adds a 10dp header in the background colour. This raises getHeaderViewsCount, which
     * updateItemView and notifyItemChanged subtract. It uses context, so it needs the fragment to
     * be attached.
     */
    public void addTopSpace(){
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,DensityUtil.dp2px(10)));
        view.setBackgroundColor(ResourceUtils.getColorById(R.color.background_color));
        getListView().addHeaderView(view);

    }

    /**
     * initView passes this value to setScrollLoadEnabled; it is null unless overridden.
     */
    public String getLoadedAllText() {
        return null;
    }
    protected boolean isRefreshEnabled() {
        return true;
    }

    /*** 列表是否显示分割线 */
    protected boolean isDividerVisible() {
        return true;
    }
}
