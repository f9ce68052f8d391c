/*
 * Lets the user drag a handle vertically to split this layout between a top pane and a bottom
 * pane. A ViewDragHelper moves only the handle. Each position change grows or shrinks the top
 * view's height by the drag step, and setOffset gives the bottom view the rest of the layout
 * height. Each move also posts a DoExameDragEvent on the default EventBus with the exam bean's
 * paper id, question id and new top height. The first move logs an analytics event when the source
 * type is 1. The child order from inflation, the handle height from onSizeChanged and the bean set
 * by the caller must all be in place before a drag starts.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameDragEvent;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;

import de.greenrobot.event.EventBus;

/**
 * 这个Layout要去做滑动，拖拽效果
 */
public class DragSlopLayout extends RelativeLayout {

    /**
     * Filled in onFinishInflate from child indices 0, 1 and 2, so the layout XML must declare the
     * top pane, the handle and the bottom pane in that order.
     */
    View topView, dragBtn, bottomView;
    int dragBtnHeight;
    ViewDragHelper dragHelper;

    final int MIN_TOP = 0; // 最上面的距离
    private boolean mIsSlided = false; // 是否滑动过板子
    private int mTopHeight; // 顶部的高度
    private DoExameBean mDoExameBean; // 做题实体类
    private int mMobType = -1; // 来源

    public DragSlopLayout(Context context) {
        this(context, null);
    }

    public DragSlopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public int getMobType() {
        return mMobType;
    }

    public DragSlopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the handle can be grabbed; touches that start on either pane are never
                // captured.
                return child == dragBtn;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the handle's top between 0 and the layout height minus the handle height;
                // for example, a height of 1000 and a handle of 100 give a range of 0 to 900.
                if (top > getHeight() - dragBtnHeight - MIN_TOP)
                    return getHeight() - dragBtnHeight + MIN_TOP;
                if (top < 0)
                    return 0;
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return 0;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                LayoutParams params = (LayoutParams) topView.getLayoutParams();

                // Derived from the top pane's current height plus this step, not from the handle's
                // absolute position; in a 1000 px layout, a 300 px pane and a dy of 20 give a 320
                // px top pane and a 680 px bottom pane.
                mTopHeight = params.height + dy;

                setOffset(mTopHeight);

                // The flag is set true on the first move, so the event is logged once until
                // setIsSlided(false) clears it.
                if (!mIsSlided && mMobType == 1) {
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_drag_click");
                }
                mIsSlided = true;

                // 发送拖动事件
                DoExameDragEvent event = new DoExameDragEvent();
                // The bean is read without a null check, so setDoExameBean must be called before
                // the user can drag.
                event.testPaperId = mDoExameBean.getTestpaper_id();
                event.questionId = mDoExameBean.getId();
                event.topHeight = mTopHeight;
                EventBus.getDefault().post(event);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero vertical range lets the helper intercept vertical drags that begin
                // over clickable children.
                return getMeasuredHeight() - child.getMeasuredHeight() + MIN_TOP;
            }
        });
    }

    public boolean isIsSlided() {
        return mIsSlided;
    }

    public void setIsSlided(boolean isSlided) {
        this.mIsSlided = isSlided;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = getChildAt(0);
        dragBtn = getChildAt(1);
        bottomView = getChildAt(2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change this stays 0, and the clamp then lets the handle go down to
        // the full layout height.
        dragBtnHeight = dragBtn.getMeasuredHeight();

    }

    /**
     * The bottom pane gets the layout height minus the top height, without subtracting the handle.
     */
    public void setOffset(int topHeight) {
        LayoutParams params = (LayoutParams) topView.getLayoutParams();
        params.height = topHeight;
        topView.setLayoutParams(params);

        LayoutParams params1 = (LayoutParams) bottomView.getLayoutParams();
        params1.height = getHeight() - params.height;
        bottomView.setLayoutParams(params1);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture's move and up events coming here, so the
        // helper can finish the drag.
        return true;
    }

    public void setMobType(int mobType) {
        this.mMobType = mobType;
    }

    public void setDoExameBean(DoExameBean doExameBean) {
        this.mDoExameBean = doExameBean;
    }
}
