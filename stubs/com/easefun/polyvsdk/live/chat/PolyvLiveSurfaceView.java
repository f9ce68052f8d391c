/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the built-in slides whiteboard of the
 * SurfaceView kind. It is the shared PolyvLivePPTBoard.
 */
package com.easefun.polyvsdk.live.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Slides whiteboard; the player tells the built-in kinds apart by class.
 */
public class PolyvLiveSurfaceView extends PolyvLivePPTBoard {

    public PolyvLiveSurfaceView(Context context) {
        super(context, null);
    }

    public PolyvLiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
