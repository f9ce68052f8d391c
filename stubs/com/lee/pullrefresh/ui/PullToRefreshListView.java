package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Stand-in for the pull-to-refresh library (com.lee.pullrefresh.ui): a ListView that refreshes
 * when pulled down and, with scroll loading on, loads more by itself when the list comes to rest
 * at its last row, until the owner says there is no more data.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private ListView listView;
    private AbsListView.OnScrollListener scrollListener;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private String noMoreDataText = "没有更多数据了";

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        showFooterState();
    }

    /** Scroll loading with the footer text shown once all is loaded (null keeps the default). */
    public void setScrollLoadEnabled(boolean enabled, String noMoreText) {
        if (noMoreText != null) {
            noMoreDataText = noMoreText;
        }
        setScrollLoadEnabled(enabled);
    }

    /** With false, the footer tells that all is loaded and no further load starts. */
    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
        stopLoading();
    }

    @Override
    public void onPullUpRefreshComplete() {
        // A finished load arms the next one; setHasMoreData(false) disarms it again.
        hasMoreData = true;
        stopLoading();
    }

    @Override
    protected void showFooterState() {
        LoadingLayout footer = getFooterLoadingLayout();
        if (!scrollLoadEnabled) {
            super.showFooterState();
            return;
        }
        footer.setLabel(hasMoreData ? "上拉加载更多" : noMoreDataText);
        // This stub shows the footer as a strip fixed below the list, whereas the library adds it
        // to the ListView as a footer row that scrolls with the other rows.
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1
                && (last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollLoadEnabled && hasMoreData && !isRefreshing()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && view.getAdapter() != null && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoading();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
