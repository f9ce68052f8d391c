/*
 * Paints a gray horizontal band across the top edge of the list canvas, underneath the item views.
 * The constructor sets up the one Paint used for this.
 */
package com.cybevel.cloudinstitute.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.ResourceUtils;

public class ExamPointItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "ExamPointItemDecoration";
    private TextPaint textPaint;
    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private Context context;
    private int topGap;


    public ExamPointItemDecoration(Context context) {
        context.getResources();
        this.context = context;
        paint = new Paint();
        // The stroke is centered on the line, and the line is drawn at y = 0. Half of the 50 px
        // width therefore falls above the canvas, so about 25 px of band show.
        paint.setStrokeWidth(50);
        paint.setColor(ResourceUtils.getColorById(R.color.tab_main_bg_gray));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The line is a fixed 1200 px long whatever the parent's width. It is drawn in onDraw,
        // which runs before the children draw, so item views cover it wherever they overlap.
        c.drawLine(0, 0, 1200, 0, paint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int count = state.getItemCount();
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
    }
}
