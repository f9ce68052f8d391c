/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the built-in whiteboard views' side of the layout shared with the player.
 */
package com.easefun.polyvsdk.live.chat;

/**
 * Positions the player and the built-in whiteboard keep for each other: the video's margins
 * before it was moved aside (-1: none) and its portrait margins.
 */
public interface IPolyvLiveInnerPPTView {

    int getLayoutChange_left();

    void setLayoutChange_left(int left);

    int getLayoutChange_top();

    void setLayoutChange_top(int top);

    int getPortrait_left();

    void setPortrait_left(int left);

    int getPortrait_top();

    void setPortrait_top(int top);

    /**
     * @param isAlone true for a single-video live, false for a live with several videos
     */
    void setLiveType(boolean isAlone);

    /** The video has its new size. */
    void videoViewMeasureFinish();

    /** The video moves aside while the whiteboard is the movable view. */
    void videoViewPPTLiveLayoutChange();

    /** The video comes back while the whiteboard is the movable view. */
    void videoViewPPTLiveLayoutResume();

    /** The channel is waiting to go live: the whiteboard gives the video its place. */
    void waittingSwapLocationSur();
}
