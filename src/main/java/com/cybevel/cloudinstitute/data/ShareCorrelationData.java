/*
 * Carries one TopicBean, an id and name pair. topic is null when the reply has none, so callers
 * check it before reading the id or name.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: share correlation data. */
public class ShareCorrelationData {
    private ShareCorrelationData.TopicBean topic;

    public ShareCorrelationData.TopicBean getTopic() {
        return topic;
    }

    /** Item of ShareCorrelationData. */
    public static class TopicBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
