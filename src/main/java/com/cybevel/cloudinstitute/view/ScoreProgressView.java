/*
 * Paints a horizontal bar in onDraw from its progress, maxProgress and fill colour. Each setter
 * stores its value and calls invalidate, so the bar redraws on the next frame. hideProgress only
 * ever sets progressHidden to true; nothing here sets it back.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cybevel.cloudinstitute.R;

/**
 * The bar of a result's correct rate: the part of the bar up to the progress is drawn in the
 * score colour, with the percentage written at its end unless hidden.
 */
public class ScoreProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxProgress = 100;
    private int progress;
    private int color;
    private boolean progressHidden;

    public ScoreProgressView(Context context) {
        this(context, null);
    }

    public ScoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = ContextCompat.getColor(context, R.color.tab_main_text_green);
        // 12 sp in pixels, so the percentage text follows the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Draws the bar without the percentage. */
    public void hideProgress() {
        progressHidden = true;
        invalidate();
    }

    /** The colour resource of the filled part. */
    public void setColor(int colorRes) {
        color = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill ends at progress over maxProgress of the width, capped at the full width. At
        // width 300 with progress 45 of 100, end is 135; progress 150 still gives 300.
        float end = getWidth() * Math.min(progress, maxProgress) / (float) maxProgress;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.line_gray));
        // The gray track covers the whole view first, and the coloured fill is painted over its
        // left part.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(color);
        canvas.drawRect(0, 0, end, getHeight(), paint);
        if (!progressHidden) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
            // The text starts where the fill ends. The baseline is the height minus the descent,
            // so descenders stay inside the view. The label shows the raw progress value, not
            // progress relative to maxProgress.
            canvas.drawText(progress + "%", end, getHeight() - paint.descent(), paint);
        }
    }
}
