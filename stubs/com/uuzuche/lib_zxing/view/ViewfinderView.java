/*
 * Stand-in for lib_zxing's ViewfinderView: the scan frame over the camera preview, drawn without
 * a camera.
 */
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dimmed area with a clear square frame in the middle, where a code is to be held.
 */
public class ViewfinderView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The frame here is always centred at two thirds of the shorter side, with no moving scan
     * line, where lib_zxing's view takes its frame from the camera manager and animates a scan
     * line.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, top, left, top + side, maskPaint);
        canvas.drawRect(left + side, top, width, top + side, maskPaint);
        canvas.drawRect(0, top + side, width, height, maskPaint);
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
