/*
 * Holds one TopicBean behind a getter and setter; it stays null until setTopicBean is called, so
 * subscribers should check it.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.TopicDetailData;

/** EventBus event: update topic detail header. */
public class UpdateTopicDetailHeaderEvent {
    private TopicDetailData.TopicBean topicBean;

    public TopicDetailData.TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicDetailData.TopicBean topicBean) {
        this.topicBean = topicBean;
    }
}
