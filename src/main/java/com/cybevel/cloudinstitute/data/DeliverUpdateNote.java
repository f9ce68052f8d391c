/*
 * Carries the edits for an existing note: its note id, show status, text and image. It is
 * Serializable and, unlike DeliverPublishNote, has setters for every field.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/**
 * 用户更新笔记所需data
 */
public class DeliverUpdateNote implements Serializable {

    /**
     * The empty constructor lets callers build the note through setters. The four-argument one
     * sets note_id, showStatus, content and img in that order.
     */
    public DeliverUpdateNote(){

    }

    public DeliverUpdateNote(int note_id, int showStatus, String content, String img) {
        this.note_id = note_id;
        this.showStatus = showStatus;
        this.content = content;
        this.img = img;
    }

    private int note_id;
    private int showStatus;
    private String content;
    private String img;

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public int getNote_id() {
        return note_id;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
