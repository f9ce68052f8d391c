/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the slides whiteboard as the player sees it.
 */
package com.easefun.polyvsdk.live.chat;

/**
 * A whiteboard that shows the slides of a slides live next to the video.
 */
public interface IPolyvLivePPTView {

    /**
     * @param clearCache also drop the slides kept for later
     */
    void clearCanvas(boolean clearCache);

    /**
     * @param keepCache keep the slides kept for later
     */
    void destroy(boolean keepCache);

    /**
     * @param reason code of the caller's reason
     */
    void hideView(int reason);

    /**
     * @param reason code of the caller's reason
     */
    void showView(int reason);

    /** True when the whiteboard, not the video, is the small view that can be dragged. */
    boolean isPPTViewCanMove();

    void pause();

    void resume();
}
