/*
 * Immutable event holding one topic string, which only the constructor sets.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: add topic. */
public class AddTopicEvent {
    private String topic;

    public AddTopicEvent(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}
