package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library (com.lee.pullrefresh.ui): a vertical layout holding a
 * header strip, the refreshable view and a footer strip. Dragging the content down from its top
 * past the header's height and letting go refreshes (onPullDownToRefresh); with pull loading on,
 * dragging it up from its end loads more (onPullUpToRefresh). The owner ends each with
 * onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Receives the two kinds of refresh. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;
    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int refreshHeight;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private int dragDirection = NONE;
    private float lastY;
    private float pulled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold is a fixed 60 dp in this stub, while the library takes it from the
        // measured height of the header's content.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        headerLayout.setLabel("下拉可以刷新");
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerLayout = new LoadingLayout(context);
        footerLayout.setVisibility(View.GONE);
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that scrolls inside this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its very end. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
    }

    /** Refreshes as if pulled down, after delayMillis; smoothScroll is not animated here. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerLayout.setLabel("下拉可以刷新");
        // The header closes at once in this stub; the library scrolls it back out of sight with an
        // animation.
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
        stopLoading();
    }

    /** Ends a load from below and puts the footer back to rest. */
    protected void stopLoading() {
        loading = false;
        showFooterState();
    }

    protected boolean isRefreshing() {
        return refreshing;
    }

    protected boolean isLoading() {
        return loading;
    }

    /** Shows the header at full height and asks the listener to refresh. */
    protected void startRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerLayout.setLabel("正在刷新...");
        // The header jumps to full height here, where the library scrolls it into view smoothly.
        setHeaderHeight(refreshHeight);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /** Shows the footer as loading and asks the listener for more. */
    protected void startLoading() {
        if (loading || refreshing) {
            return;
        }
        loading = true;
        footerLayout.setLabel("正在加载...");
        footerLayout.setVisibility(View.VISIBLE);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /** Puts the footer back to its resting state. */
    protected void showFooterState() {
        footerLayout.setVisibility(View.GONE);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        params.height = height;
        headerLayout.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragDirection = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop && !refreshing && !loading) {
                    if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
                        dragDirection = PULL_DOWN;
                    } else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
                        dragDirection = PULL_UP;
                    }
                    if (dragDirection != NONE) {
                        lastY = ev.getY();
                        pulled = 0;
                    }
                }
                break;
            default:
                break;
        }
        return dragDirection != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == NONE) {
                    return false;
                }
                float dy = (ev.getY() - lastY) / FRICTION;
                lastY = ev.getY();
                pulled = Math.max(0, pulled + (dragDirection == PULL_DOWN ? dy : -dy));
                String label = pulled >= refreshHeight ? "松开后刷新" : "下拉可以刷新";
                if (dragDirection == PULL_DOWN) {
                    headerLayout.setLabel(label);
                    setHeaderHeight((int) pulled);
                } else {
                    footerLayout.setLabel(pulled >= refreshHeight ? "松开后加载" : "上拉可以加载更多");
                    footerLayout.setVisibility(View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = NONE;
                boolean far = pulled >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction == PULL_DOWN) {
                    if (far) {
                        startRefreshing();
                    } else {
                        onPullDownRefreshComplete();
                    }
                } else if (direction == PULL_UP) {
                    if (far) {
                        startLoading();
                    } else {
                        showFooterState();
                    }
                }
                return direction != NONE;
            default:
                return false;
        }
    }
}
