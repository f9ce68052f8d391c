/*
 * Touch handling is split in two: onInterceptTouchEvent watches each gesture and takes it over
 * once it is a downward drag, and onTouchEvent then moves and scales the first child until
 * release. The fields downX, downY and dragging carry a gesture between the two methods, and the
 * layout must hold at least one child.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a full-screen picture that can be dragged down to leave: while drag scaling is on, a
 * vertical drag moves the content with the finger and shrinks it; let go beyond a quarter of the
 * height, the screen goes back, otherwise the content returns to its place.
 */
public class DragScaleLayout extends FrameLayout {
    private final int touchSlop;
    private boolean dragScale = true;
    private boolean dragging;
    private float downX;
    private float downY;

    public DragScaleLayout(Context context) {
        this(context, null);
    }

    public DragScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragScale(boolean dragScale) {
        this.dragScale = dragScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragScale) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Each new gesture starts undecided, so one drag does not carry into the next.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Only a downward move longer than the touch slop and steeper than the horizontal
                // move counts; an upward or sideways move leaves the gesture to the children.
                dragging = dy > touchSlop && dy > Math.abs(event.getX() - downX);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // Clamped at 0, so dragging back above the start point puts the content at rest rather
        // than moving it up.
        float dy = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example on a 2000-pixel layout: dy 600 gives a scale of 0.7, and from dy 1000 on
                // the scale stays at 0.5; Math.max(1, ...) avoids dividing by zero before layout.
                float scale = 1 - Math.min(0.5f, dy / Math.max(1, getHeight()));
                getChildAt(0).setTranslationY(dy);
                getChildAt(0).setScaleX(scale);
                getChildAt(0).setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With a height of 2000, letting go more than 500 pixels down goes back; when the
                // context is not an Activity, the content always returns to its place.
                if (dy > getHeight() / 4f && getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                } else {
                    getChildAt(0).animate().translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                break;
        }
        return true;
    }
}
