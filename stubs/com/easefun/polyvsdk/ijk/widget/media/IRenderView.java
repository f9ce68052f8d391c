/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the surface a player draws on.
 */
package com.easefun.polyvsdk.ijk.widget.media;

import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

/**
 * A view with a drawing surface, its size callbacks and its aspect mode.
 */
public interface IRenderView {

    void addRenderCallback(@NonNull IRenderCallback callback);

    /** callback is told each measured size; null stops it. */
    void setMeasureCallback(IMeasureCallback callback);

    /**
     * @param aspectRatio 0 fit inside, 1 fill (crop), 3 match the view
     */
    void setAspectRatio(int aspectRatio);

    /**
     * Told when the surface is created, changes or is destroyed.
     */
    interface IRenderCallback {
        void onSurfaceCreated(@NonNull ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull ISurfaceHolder holder);
    }

    /**
     * Told the size the render view measured.
     */
    interface IMeasureCallback {
        void onMeasure(int measureWidth, int measureHeight);
    }

    /**
     * The surface of a render view.
     */
    interface ISurfaceHolder {
        SurfaceHolder getSurfaceHolder();
    }
}
