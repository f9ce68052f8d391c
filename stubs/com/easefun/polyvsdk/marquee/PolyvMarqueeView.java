/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the view that runs marquee texts across the player.
 */
package com.easefun.polyvsdk.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Runs each item's text from the right edge to the left, one line per item, over and over.
 */
public class PolyvMarqueeView extends View {

    /** Pixels the texts move per frame. */
    private static final int STEP = 3;

    private final Set<PolyvMarqueeItem> items = new LinkedHashSet<PolyvMarqueeItem>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;

    public PolyvMarqueeView(Context context) {
        this(context, null);
    }

    public PolyvMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void addItem(PolyvMarqueeItem item) {
        items.add(item);
        invalidate();
    }

    public Set<PolyvMarqueeItem> getAllItem() {
        return items;
    }

    public Set<PolyvMarqueeItem> copyAllItem() {
        return new LinkedHashSet<PolyvMarqueeItem>(items);
    }

    /** Removes every item on the UI thread; may be called from any thread. */
    public void runOnUiRemoveAllItem() {
        post(new Runnable() {
            @Override
            public void run() {
                items.clear();
                offset = 0;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float lineHeight = paint.getFontSpacing();
        float y = lineHeight;
        float widest = 0;
        for (PolyvMarqueeItem item : items) {
            canvas.drawText(item.getText(), getWidth() - offset, y, paint);
            widest = Math.max(widest, paint.measureText(item.getText()));
            y += lineHeight;
        }
        offset += STEP;
        if (offset > getWidth() + widest) {
            offset = 0;
        }
        postInvalidateOnAnimation();
    }
}
