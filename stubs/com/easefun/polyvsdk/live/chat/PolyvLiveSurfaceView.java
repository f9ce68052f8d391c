/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the built-in slides whiteboard drawn on a SurfaceView. Slides come as chat events, and the chat
 * server cannot be reached here, so the whiteboard stays empty; it shows, hides, clears and keeps
 * the shared layout as asked.
 */
package com.easefun.polyvsdk.live.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.SurfaceView;

/**
 * Slides whiteboard on a SurfaceView. It never moves itself: the video is the movable view.
 */
public class PolyvLiveSurfaceView extends SurfaceView implements IPolyvLivePPTView, IPolyvLiveInnerPPTView {

    private int layoutChangeLeft = -1;
    private int layoutChangeTop = -1;
    private int portraitLeft;
    private int portraitTop;

    public PolyvLiveSurfaceView(Context context) {
        super(context);
    }

    public PolyvLiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clearCanvas(boolean clearCache) {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void destroy(boolean keepCache) {
        clearCanvas(!keepCache);
    }

    @Override
    public void hideView(int reason) {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void showView(int reason) {
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPPTViewCanMove() {
        return false;
    }

    /** Nothing is drawing, so there is nothing to pause. */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public int getLayoutChange_left() {
        return layoutChangeLeft;
    }

    @Override
    public void setLayoutChange_left(int left) {
        layoutChangeLeft = left;
    }

    @Override
    public int getLayoutChange_top() {
        return layoutChangeTop;
    }

    @Override
    public void setLayoutChange_top(int top) {
        layoutChangeTop = top;
    }

    @Override
    public int getPortrait_left() {
        return portraitLeft;
    }

    @Override
    public void setPortrait_left(int left) {
        portraitLeft = left;
    }

    @Override
    public int getPortrait_top() {
        return portraitTop;
    }

    @Override
    public void setPortrait_top(int top) {
        portraitTop = top;
    }

    /** The live type only decides which slide events are drawn, and none arrive here. */
    @Override
    public void setLiveType(boolean isAlone) {
    }

    /** The whiteboard keeps its size whatever the video's. */
    @Override
    public void videoViewMeasureFinish() {
    }

    /** Not called: the whiteboard is never the movable view. */
    @Override
    public void videoViewPPTLiveLayoutChange() {
    }

    /** Not called: the whiteboard is never the movable view. */
    @Override
    public void videoViewPPTLiveLayoutResume() {
    }

    /** The whiteboard keeps its place; the video is not covered by it. */
    @Override
    public void waittingSwapLocationSur() {
    }
}
