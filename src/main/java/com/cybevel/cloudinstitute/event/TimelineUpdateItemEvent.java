/*
 * Carries a timeline item as a TimelineBean or a ListBean, plus a userHome flag, all public and
 * set by the poster.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;

/** EventBus event: timeline update item. */
public class TimelineUpdateItemEvent {
    public TimelineDataBean.TimelineBean timelineBean;
    public TimeLineNewDataBean.DataBean.ListBean timeNewLineBean;
    public boolean userHome;
}
