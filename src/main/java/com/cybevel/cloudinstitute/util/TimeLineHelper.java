package com.cybevel.cloudinstitute.util;

/**
 * Whether each of the community's two dynamic lists, all (true) and followed (false), is on
 * screen. A list that comes back on screen after being hidden is out of date and reloads.
 */
public class TimeLineHelper {
    private static boolean allShown = true;
    private static boolean followShown = true;

    /**
     * Records that the list is shown or hidden. Returns true when a hidden list is shown again,
     * the moment for it to reload.
     */
    public static boolean refreshTimeline(boolean all, boolean shown) {
        boolean wasShown = all ? allShown : followShown;
        if (all) {
            allShown = shown;
        } else {
            followShown = shown;
        }
        return shown && !wasShown;
    }
}
