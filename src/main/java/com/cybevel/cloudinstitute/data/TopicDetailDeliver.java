/*
 * Bundles four request parameters in one object that can only be built through createDeliver and
 * never changes afterwards, since no setters exist.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a topic detail request: page, topic id, type and sort order. */
public class TopicDetailDeliver {
    private int page;
    private int sort;
    private String topicId;
    private int type;

    private TopicDetailDeliver(int page, String topicId, int type, int sort) {
        this.page = page;
        this.topicId = topicId;
        this.type = type;
        this.sort = sort;
    }

    /**
     * The argument order is page, topicId, type, sort. Because type and sort are both ints,
     * swapping them compiles silently; for example, createDeliver(1, "7", 2, 0) gives type 2 and
     * sort 0.
     */
    public static TopicDetailDeliver createDeliver(int page, String topicId, int type, int sort) {
        return new TopicDetailDeliver(page, topicId, type, sort);
    }

    public int getPage() {
        return page;
    }

    public int getSort() {
        return sort;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }
}
