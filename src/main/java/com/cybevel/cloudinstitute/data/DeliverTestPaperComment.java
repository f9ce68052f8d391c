/*
 * An empty instance from the implicit constructor, filled through setters with the text,
 * groupingId and testPaperId. toUserName has a getter but no setter, so it reads null on an
 * instance filled only through this class's methods.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a comment on a test paper. */
public class DeliverTestPaperComment {
    private String content;
    private int groupingId;
    private int testPaperId;
    private String toUserName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGroupingId() {
        return groupingId;
    }

    public void setGroupingId(int groupingId) {
        this.groupingId = groupingId;
    }

    public int getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(int testPaperId) {
        this.testPaperId = testPaperId;
    }

    public String getToUserName() {
        return toUserName;
    }
}
