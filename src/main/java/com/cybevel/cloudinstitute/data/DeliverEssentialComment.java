/*
 * A mutable holder: an empty instance comes from the implicit constructor, and its text,
 * essential_id, msg_id and toUserName are filled in through setters.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a comment on an essential article. */
public class DeliverEssentialComment {
    private String content;
    private int essential_id;
    /**
     * essential_id and msg_id default to 0 and the text to null, so a caller that skips a setter
     * reads those defaults back.
     */
    private int msg_id;
    private String toUserName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEssential_id() {
        return essential_id;
    }

    public void setEssential_id(int essential_id) {
        this.essential_id = essential_id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
