/*
 * Stand-in for the ViewPager indicator library: the coloured bar drawn under the selected tab.
 */
package com.indicator.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A solid bar of one colour and height under the selected tab. It is as wide as the tab unless
 * setWidth gives it a width of its own, and then it is centred under the tab.
 */
public class ScrollBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    public ScrollBar(Context context, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Draws the bar for a tab spanning left to right, resting on bottom.
     */
    public void draw(Canvas canvas, float left, float right, int bottom) {
        if (width > 0) {
            float center = (left + right) / 2;
            left = center - width / 2f;
            right = center + width / 2f;
        }
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
