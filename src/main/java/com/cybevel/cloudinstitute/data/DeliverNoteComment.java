/*
 * An empty instance from the implicit constructor, filled through setters with the text, follow_id
 * and note_id.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a comment on a note. */
public class DeliverNoteComment {
    private String content;
    /**
     * follow_id and note_id are ints that stay 0 until their setters run.
     */
    private int follow_id;
    private int note_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public int getNote_id() {
        return note_id;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }
}
