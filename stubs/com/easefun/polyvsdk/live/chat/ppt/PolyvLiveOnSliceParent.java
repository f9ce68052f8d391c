/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): base of the slide events.
 */
package com.easefun.polyvsdk.live.chat.ppt;

/**
 * A slide event; EVENT is its name, such as "onSliceStart".
 */
public abstract class PolyvLiveOnSliceParent {

    public String EVENT;
}
