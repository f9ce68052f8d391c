/*
 * Packs a new note's question id, test paper id, show status, text and image into an object that
 * has no setters. Both constructors are private, so createInstance is the only way to build one
 * from outside.
 */
package com.cybevel.cloudinstitute.data;

/**
 * 发布笔记所需data
 */
public class DeliverPublishNote {

    private DeliverPublishNote() {
        // empty
    }

    private int questionId;
    private int testItemsId;
    private int showStatus;
    private String content;
    private String img;

    private DeliverPublishNote(int questionId, int testItemsId, int showStatus, String content, String img) {
        this.questionId = questionId;
        this.testItemsId = testItemsId;
        this.showStatus = showStatus;
        this.content = content;
        this.img = img;

    }
    /**
     * Arguments pass straight through in the same order. The two int ids sit side by side, so
     * swapping questionId and testItemsId compiles without complaint.
     */
    public static DeliverPublishNote createInstance(int questionId, int testItemsId, int showStatus, String content, String img){
        return new DeliverPublishNote(questionId,testItemsId,showStatus,content,img);
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getTestItemsId() {
        return testItemsId;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
