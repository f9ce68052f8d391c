/*
 * Carries one TopicListBeanInner in a public field, null until the poster assigns it.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.TopicListBean;

/** EventBus event: topic list update item. */
public class TopicListUpdateItemEvent {
    public TopicListBean.TopicListBeanInner topicListBeanItem;
}
