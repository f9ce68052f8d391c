/*
 * Bundles a TextView with the text to show in it, the users mentioned and the topic models, so one
 * object carries everything needed to style that text. createDeliver fills those four;
 * mDynamicType is set separately and topicId has no setter, so it reads 0.
 */
package com.cybevel.cloudinstitute.data;

import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** Server data, Gson-mapped by field name: deliver dynamic content style. */
public class DeliverDynamicContentStyle {
    private List<TimelineDataBean.TimelineBean.AtUser> at;
    private String content;
    private int mDynamicType;
    /**
     * Holds a reference to the TextView, and through it that view's Context, for as long as the
     * instance is kept.
     */
    private TextView textView;
    private int topicId;
    private ArrayList<TopicModelTemp> topicModels;

    /**
     * Stores the lists as given without copying, so later changes to them show through getAt and
     * getTopicModels.
     */
    public static DeliverDynamicContentStyle createDeliver(TextView textView, String content,
                                                           List<TimelineDataBean.TimelineBean.AtUser> at,
                                                           ArrayList<TopicModelTemp> topicModels) {
        DeliverDynamicContentStyle deliver = new DeliverDynamicContentStyle();
        deliver.textView = textView;
        deliver.content = content;
        deliver.at = at;
        deliver.topicModels = topicModels;
        return deliver;
    }

    public List<TimelineDataBean.TimelineBean.AtUser> getAt() {
        return at;
    }

    public String getContent() {
        return content;
    }

    public int getmDynamicType() {
        return mDynamicType;
    }

    public void setmDynamicType(int mDynamicType) {
        this.mDynamicType = mDynamicType;
    }

    public TextView getTextView() {
        return textView;
    }

    public int getTopicId() {
        return topicId;
    }

    public ArrayList<TopicModelTemp> getTopicModels() {
        return topicModels;
    }
}
