/*
 * Builds a feedback payload only through two static factories, because every constructor is
 * private. createDeliverError ties the payload to a question, and createDeliverExam ties it to a
 * test paper. There are no setters, so the fields are fixed once built.
 */
package com.cybevel.cloudinstitute.data;

/**
 * 反馈意见data
 */
public class DeliverFeedBack {
    private String content;                 // 反馈内容
    private int errorType;                  // 错误类型
    private String img;                    // 图片地址
    private int questionId;                 // 题目 questionId
    private int testItemsId;                // 试卷 testItemsId

    private DeliverFeedBack(int questionId, String content, int errorType, int testItemsId, String img) {
        this.questionId = questionId;
        this.content = content;
        this.errorType = errorType;
        this.testItemsId = testItemsId;
        this.img = img;

    }

    private DeliverFeedBack(int questionId, String content, int errorType, String img) {
        this.questionId = questionId;
        this.content = content;
        this.errorType = errorType;
        this.img = img;

    }

    private DeliverFeedBack(String content, int errorType, int testItemsId, String img) {
        this.content = content;
        this.errorType = errorType;
        this.testItemsId = testItemsId;
        this.img = img;
    }

    /**
     * Leaves testItemsId at 0, so getTestItemsId and getTestitemsId both return 0 on the result.
     */
    public static DeliverFeedBack createDeliverError(int questionId, String content, int errorType, String img) {
        return new DeliverFeedBack(questionId, content, errorType, img);
    }

    /**
     * Leaves questionId at 0, so both question getters return 0 on the result.
     */
    public static DeliverFeedBack createDeliverExam(String content, int errorType, int testItemsId, String img) {
        return new DeliverFeedBack(content, errorType, testItemsId, img);
    }

    public String getContent() {
        return content;   // 反馈内容
    }

    public int getErrorType() {
        return errorType;  // 错误类型
    }

    public String getImg() {
        return img;
    }   // 图片地址

    /**
     * Returns the same questionId as getQuestionId.
     */
    public int getQuesionId() {
        return questionId;
    }                 // 题目 questionId

    public int getQuestionId() {
        return questionId;
    }                 // 题目 questionId

    public int getTestItemsId() {
        return testItemsId;
    }                 // 试卷 testItemsId

    /**
     * Returns the same field as getTestItemsId.
     */
    public int getTestitemsId() {
        return testItemsId;
    }                 // 试卷 testItemsId
}
