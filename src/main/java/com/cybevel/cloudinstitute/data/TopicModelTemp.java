package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: topic model temp. */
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
