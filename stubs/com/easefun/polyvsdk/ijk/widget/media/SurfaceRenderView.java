/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the render view of the players, a SurfaceView.
 */
package com.easefun.polyvsdk.ijk.widget.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SurfaceView that tells its callbacks about its surface and measured size. No picture is
 * decoded here, so there is no video size: every aspect mode takes the size the parent gives.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {

    private final List<IRenderCallback> renderCallbacks = new CopyOnWriteArrayList<IRenderCallback>();
    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return getHolder();
        }
    };
    private IMeasureCallback measureCallback;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {
        renderCallbacks.add(callback);
    }

    @Override
    public void setMeasureCallback(IMeasureCallback callback) {
        measureCallback = callback;
    }

    /** With no video size every mode lays out alike; the view is only measured again. */
    @Override
    public void setAspectRatio(int aspectRatio) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureCallback != null) {
            measureCallback.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        for (IRenderCallback callback : renderCallbacks) {
            callback.onSurfaceCreated(surfaceHolder, getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        for (IRenderCallback callback : renderCallbacks) {
            callback.onSurfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        for (IRenderCallback callback : renderCallbacks) {
            callback.onSurfaceDestroyed(surfaceHolder);
        }
    }
}
