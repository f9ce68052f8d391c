/*
 * Result summary that callers fill through setters. It has the same figures as TestResultBean plus
 * a share type name, a sheet list of DoExameBean entries, and the user's name and avatar. There is
 * no status code, and correctRate is stored as given rather than worked out from rightCount and
 * total.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Result summary shown after an exam, built from the answer reply. */
public class TestResultCommonBean {
    private float correctRate;
    private String defeatRate;
    private List<ErrorCategory> errorCategoryList;
    private int finishTime;
    /**
     * noAnswerCount, rightCount and total are set separately, and nothing here checks them against
     * each other; for example, 8 right and 3 unanswered out of 10 would be accepted.
     */
    private int noAnswerCount;
    private int recommendTime;
    private int rightCount;
    /**
     * Returned as set; null until setShareTypeName is called.
     */
    private String shareTypeName;
    /**
     * Holds the list reference as passed. The setter does not copy it, so later changes to the
     * caller's list show up here.
     */
    private List<DoExameBean> sheetList;
    private int total;
    private String userAvatar;
    private String userName;

    public float getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public void setDefeatRate(String defeatRate) {
        this.defeatRate = defeatRate;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setRecommendTime(int recommendTime) {
        this.recommendTime = recommendTime;
    }

    public String getShareTypeName() {
        return shareTypeName;
    }

    public String getDefeatRate() {
        return defeatRate;
    }

    public List<ErrorCategory> getErrorCategoryList() {
        return errorCategoryList;
    }

    public void setErrorCategoryList(List<ErrorCategory> errorCategoryList) {
        this.errorCategoryList = errorCategoryList;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public int getNoAnswerCount() {
        return noAnswerCount;
    }

    public void setNoAnswerCount(int noAnswerCount) {
        this.noAnswerCount = noAnswerCount;
    }

    public int getRecommendTime() {
        return recommendTime;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public void setShareTypeName(String shareTypeName) {
        this.shareTypeName = shareTypeName;
    }

    public List<DoExameBean> getSheetList() {
        return sheetList;
    }

    public void setSheetList(List<DoExameBean> sheetList) {
        this.sheetList = sheetList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
