/*
 * Wraps one exam point page response in which data holds the point itself. Alongside it are a
 * chapter title, collect and unlock flags, counts, a right rate, strengthen settings, an intake
 * shop and a question ask page. Nested values reuse ExamPointPage, DoExameBean.IntakeShopBean and
 * QuestionAskPage, so those types decide how their keys map.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: exam point page bean. */
public class ExamPointPageBean {
    private String chapterTitle;
    private int code;
    /**
     * collect and unlock are booleans, while the strengthen fields are ints, so each must match
     * the form its key takes in the response.
     */
    private boolean collect;
    private ExamPointPage data;
    private int display_strengthen;
    private int display_strengthen_role;
    /**
     * error is an int kept apart from code, and neither is checked here.
     */
    private int error;
    private int exists_strengthen;
    private DoExameBean.IntakeShopBean intakeShop;
    private int open_strengthen;
    private QuestionAskPage questionAskPage;
    private int questionSize;
    /**
     * right_rate is a float, so a fractional rate is kept.
     */
    private float right_rate;
    private int sum;
    private boolean unlock;
    private int zhangwo;

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getCode() {
        return code;
    }

    public boolean isCollect() {
        return collect;
    }

    public ExamPointPage getData() {
        return data;
    }

    public int getDisplay_strengthen() {
        return display_strengthen;
    }

    public int getDisplay_strengthen_role() {
        return display_strengthen_role;
    }

    public int getError() {
        return error;
    }

    public int getExists_strengthen() {
        return exists_strengthen;
    }

    public DoExameBean.IntakeShopBean getIntakeShop() {
        return intakeShop;
    }

    public int getOpen_strengthen() {
        return open_strengthen;
    }

    public QuestionAskPage getQuestionAskPage() {
        return questionAskPage;
    }

    public int getQuestionSize() {
        return questionSize;
    }

    public float getRight_rate() {
        return right_rate;
    }

    public int getSum() {
        return sum;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public int getZhangwo() {
        return zhangwo;
    }
}
