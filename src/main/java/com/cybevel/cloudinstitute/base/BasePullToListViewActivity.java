package com.cybevel.cloudinstitute.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Base screen for a paged list loaded from the server, under a title bar. B is the parsed
 * response type and T the item type. The layout (getLayoutId) holds a TitleBar title_bar, a
 * PullToRefreshListView pull_to_refresh and a JeaEmptyLayout error_layout. Subclasses supply the
 * URL, params, parsing and checkResponse, set the adapter (over getDataList()) and start the first
 * load with requestData(false).
 */
public abstract class BasePullToListViewActivity<B, T> extends BaseActivity implements AdapterView.OnItemClickListener {
    /** The status view over the list: loading, failure, no data. */
    protected JeaEmptyLayout statusView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private BaseAdapter adapter;
    private final ArrayList<T> dataList = new ArrayList<>();
    private int page = 1;
    private int pageSize = 10;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(isRefreshEnabled());
        pullToRefreshListView.setScrollLoadEnabled(isLoadMoreEnabled());
        listView = pullToRefreshListView.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        // An empty header row: the screens' clicks count their items from position 1.
        listView.addHeaderView(new View(this), null, false);
        listView.setOnItemClickListener(this);
        statusView = (JeaEmptyLayout) findViewById(R.id.error_layout);
        statusView.setErrorType(4);
        statusView.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                statusView.setErrorType(2);
                requestData(false);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page was advanced after the last full page arrived.
                requestPage();
            }
        });
    }

    /** The screen's layout; it must hold title_bar, pull_to_refresh and error_layout. */
    protected int getLayoutId() {
        return R.layout.activity_base_pull_list;
    }

    public abstract String getUrl();

    public abstract HashMap<String, String> getParams();

    public abstract B parseResponse(String response);

    /** Whether the response is usable, and (read on page 1 only) whether it is empty. */
    public abstract boolean[] checkResponse(B response);

    public abstract List<T> parseList(B response);

    public String getEmptyText() {
        return "暂无内容";
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /** Whether responses may come from a cache; every page loads from the server here. */
    public boolean isCacheEnabled() {
        return false;
    }

    public void setTitle(String title) {
        getTitleBar().setTitle(title);
    }

    public TitleBar getTitleBar() {
        return (TitleBar) findViewById(R.id.title_bar);
    }

    /** The root view of the layout. */
    public View getPageView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public ListView getListView() {
        return listView;
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    /** The items shown; build the adapter over this list. */
    public ArrayList<T> getDataList() {
        return dataList;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public int getPage() {
        return page;
    }

    /**
     * Loads again from page 1: with autoRefresh the list shows its pull-down header first,
     * otherwise the request goes at once.
     */
    public void requestData(boolean autoRefresh) {
        page = 1;
        if (autoRefresh) {
            pullToRefreshListView.doPullRefreshing(true, 500);
        } else {
            requestPage();
        }
    }

    /** Rebinds the row of the item at position, when it is on screen. */
    public void notifyItemChanged(int position) {
        int row = position + listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        if (row >= first && row <= listView.getLastVisiblePosition()) {
            adapter.getView(position, listView.getChildAt(row - first), listView);
        }
    }

    private void requestPage() {
        HashMap<String, String> params = getParams();
        params.put("page", String.valueOf(page));
        HttpUtil.postRequest(getUrl(), params, new HttpUtil.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroyed()) {
                    return;
                }
                if (dataList.isEmpty()) {
                    statusView.setErrorType(1);
                } else if (!HttpUtil.isNetworkError(error)) {
                    ToastUtils.showCustomToast(mContext, getString(R.string.error_network_request));
                }
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
            }

            private void handleResponse(String response) {
                statusView.setErrorType(4);
                B entity = parseResponse(response);
                // checkResponse returns two flags; the second (empty) is read on page 1 only.
                boolean[] result = checkResponse(entity);
                if (!result[0]) {
                    onErrorResponse(null);
                    return;
                }
                if (page == 1 && result[1]) {
                    showEmpty();
                    return;
                }
                List<T> items = entity == null ? null : parseList(entity);
                if (page == 1 && (items == null || items.isEmpty())) {
                    showEmpty();
                    return;
                }
                if (page == 1) {
                    dataList.clear();
                }
                if (items != null) {
                    dataList.addAll(items);
                }
                adapter.notifyDataSetChanged();
                pullToRefreshListView.setLastUpdatedLabel(dateFormat.format(new Date()));
                // A short page is the last one.
                if (items == null || items.size() < pageSize) {
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullDownRefreshComplete();
                } else {
                    page++;
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });
    }

    /**
     * Ends a first-page load that brought no items: the status view shows the empty text, except
     * on a screen without load-more or with a list header of its own (beside the empty one added
     * in onCreate), whose header carries its content that the status view would cover.
     */
    private void showEmpty() {
        if (page == 1) {
            dataList.clear();
        }
        adapter.notifyDataSetChanged();
        pullToRefreshListView.onPullDownRefreshComplete();
        if (!isLoadMoreEnabled() || listView.getHeaderViewsCount() > 1) {
            pullToRefreshListView.setHasMoreData(false);
        } else {
            pullToRefreshListView.onPullUpRefreshComplete();
            statusView.setNoDataContent(getEmptyText());
            statusView.setErrorType(3);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
