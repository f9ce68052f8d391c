/*
 * Result figures from one reply: correct rate, counts, times, total and error categories, all
 * read-only once parsed. Apart from code, its fields match TestResultCommonBean, which adds user
 * and share details and setters.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: test result bean. */
public class TestResultBean implements Serializable {
    private int code;
    private float correctRate;
    /**
     * A string while correctRate is a float, so the two rates arrive in different forms, and
     * defeatRate needs parsing before any arithmetic.
     */
    private String defeatRate;
    private List<ErrorCategory> errorCategoryList;
    private int finishTime;
    private int noAnswerCount;
    private int recommendTime;
    private int rightCount;
    private int total;

    public int getCode() {
        return code;
    }

    public float getCorrectRate() {
        return correctRate;
    }

    public String getDefeatRate() {
        return defeatRate;
    }

    public List<ErrorCategory> getErrorCategoryList() {
        return errorCategoryList;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public int getNoAnswerCount() {
        return noAnswerCount;
    }

    public int getRecommendTime() {
        return recommendTime;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getTotal() {
        return total;
    }
}
