/*
 * Holds a topic id and name as Strings; with no setters, both stay null unless filled
 * reflectively.
 */
package com.cybevel.cloudinstitute.data;

/** Topic linked in a post text. */
public class TopicModelTemp {
    private String topicId;
    private String topicName;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
