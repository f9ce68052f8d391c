/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the built-in slides whiteboard of the
 * TextureView kind. It is the shared PolyvLivePPTBoard.
 */
package com.easefun.polyvsdk.live.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Slides whiteboard; the player tells the built-in kinds apart by class.
 */
public class PolyvLiveTextureView extends PolyvLivePPTBoard {

    public PolyvLiveTextureView(Context context) {
        super(context, null);
    }

    public PolyvLiveTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
