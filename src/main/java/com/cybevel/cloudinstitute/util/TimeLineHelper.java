package com.cybevel.cloudinstitute.util;

import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The refresh flags of the two community feeds (all posts, and posts of followed users) and the
 * conversions between the old and the new timeline beans. A feed that leaves the screen is marked
 * stale and reloads when it comes back.
 */
public class TimeLineHelper {
    /** Index 0 is the feed of all posts, 1 the feed of followed users. */
    private static final boolean[] shown = new boolean[2];
    private static final boolean[] stale = new boolean[2];

    private static int index(boolean all) {
        return all ? 0 : 1;
    }

    /**
     * The feed comes into view (true) or leaves it (false). Answers whether it must reload now,
     * that is whether it comes back after having left.
     */
    public static boolean updateRefreshFlag(boolean all, boolean visible) {
        int i = index(all);
        shown[i] = visible;
        if (!visible) {
            stale[i] = true;
            return false;
        }
        boolean reload = stale[i];
        stale[i] = false;
        return reload;
    }

    /** The community tab shows the feed (true) or another tab covers it (false). */
    public static boolean refreshTimeline(boolean all, boolean visible) {
        return updateRefreshFlag(all, visible);
    }

    /** The main screen enters (true) or leaves (false) the community tab. */
    public static void onTabSwitch(boolean all, boolean entering) {
        updateRefreshFlag(all, entering);
    }

    /** The old bean of an item, for the views and events that still take it. */
    public static TimelineDataBean.TimelineBean toTimelineBean(TimeLineNewDataBean.DataBean.ListBean item) {
        if (item == null) {
            return null;
        }
        Gson gson = new Gson();
        TimelineDataBean.TimelineBean bean = gson.fromJson(gson.toJson(item), TimelineDataBean.TimelineBean.class);
        bean.setFollow(item.getIs_follow() == 1 || item.localIsFollow);
        return bean;
    }

    /** The new bean of an item of the old form (a user's own timeline). */
    public static TimeLineNewDataBean.DataBean.ListBean convertBean(TimelineDataBean.TimelineBean bean) {
        Gson gson = new Gson();
        TimeLineNewDataBean.DataBean.ListBean item = gson.fromJson(gson.toJson(bean), TimeLineNewDataBean.DataBean.ListBean.class);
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
