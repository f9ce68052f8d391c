/*
 * Two static flags, one for each list, last for the whole process and are shared by every caller;
 * refreshTimeline reads and updates them. The converters copy a bean into the other form by
 * serialising it with Gson and reading it back as the other class. Fields carry over only where
 * their JSON names match, and the follow state is then set by hand.
 */
package com.cybevel.cloudinstitute.util;

import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether each of the community's two dynamic lists, all (true) and followed (false), is on
 * screen. A list that comes back on screen after being hidden is out of date and reloads. Also
 * converts the timeline beans between their old and new forms.
 */
public class TimeLineHelper {
    /**
     * Both flags start true, so the first call that reports a list as shown never asks for a
     * reload.
     */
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
        // Example: the all list is reported hidden and then shown, so the second call returns
        // true; reporting it shown twice in a row returns false.
        return shown && !wasShown;
    }

    /** The old bean of an item, for the views and events that still take it. */
    public static TimelineDataBean.TimelineBean toTimelineBean(TimeLineNewDataBean.DataBean.ListBean item) {
        if (item == null) {
            return null;
        }
        Gson gson = new Gson();
        TimelineDataBean.TimelineBean bean = gson.fromJson(gson.toJson(item), TimelineDataBean.TimelineBean.class);
        // An item counts as followed if the server flag is 1 or the local flag is set.
        bean.setFollow(item.getIs_follow() == 1 || item.localIsFollow);
        return bean;
    }

    /** The new bean of an item of the old form (a user's own timeline). */
    public static TimeLineNewDataBean.DataBean.ListBean convertBean(TimelineDataBean.TimelineBean bean) {
        Gson gson = new Gson();
        TimeLineNewDataBean.DataBean.ListBean item = gson.fromJson(gson.toJson(bean), TimeLineNewDataBean.DataBean.ListBean.class);
        // The follow state goes into localIsFollow, which toTimelineBean reads back, so a round
        // trip keeps it.
        item.localIsFollow = bean.follow;
        return item;
    }

    /** The paths of the images, in their order. */
    public static ArrayList<String> toPathList(List<FileWidthHeightData> infos) {
        ArrayList<String> paths = new ArrayList<String>();
        for (FileWidthHeightData info : infos) {
            paths.add(info.getPath());
        }
        return paths;
    }
}
