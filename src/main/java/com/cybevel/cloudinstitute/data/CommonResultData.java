/*
 * Gathers one exam result: titles, two distribution lists, the per-question list and a Result
 * object. The Result lives in a single field, testpaperResult, which two getter/setter pairs
 * share.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/**
 * 考试结果数据
 */
public class CommonResultData extends Base implements Serializable {

    private String               chapter_title;         //模拟试题的模块名
    /**
     * Nothing here sets this list or errorChapter, so each stays null until its own setter runs;
     * per the field notes they belong to different kinds of exam.
     */
    private List<ErrorCategory>  errorCategoryList;     //模拟试题的知识分布
    private List<ErrorChapter>   errorChapter;          //精点练习或历史试题的错误知识点分布
    private List<Question>       questionList;          //题目详细数据列表
    private String               testitems_name;        //模拟试题名
    private Result               testpaperResult;       //考试答题结果数据

    public String getChapter_title() {
        return chapter_title;
    }

    public List<ErrorCategory> getErrorCategoryList() {
        return errorCategoryList;
    }

    public List<ErrorChapter> getErrorChapter() {
        return errorChapter;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    /**
     * Reads the same field as getTestpaperResult, so both getters always return the same object.
     */
    public Result getResult() {
        return testpaperResult;
    }

    public String getTestitems_name() {
        return testitems_name;
    }

    public Result getTestpaperResult() {
        return testpaperResult;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public void setErrorCategoryList(List<ErrorCategory> errorCategoryList) {
        this.errorCategoryList = errorCategoryList;
    }

    public void setErrorChapter(List<ErrorChapter> errorChapter) {
        this.errorChapter = errorChapter;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    /**
     * Writes testpaperResult, so a later setTestpaperResult call overwrites what this stored, and
     * the reverse also holds.
     */
    public void setResult(Result testpaperResult) {
        this.testpaperResult = testpaperResult;
    }

    public void setTestitems_name(String testitems_name) {
        this.testitems_name = testitems_name;
    }

    public void setTestpaperResult(Result testpaperResult) {
        this.testpaperResult = testpaperResult;
    }

}
