/*
 * Reply with a status code, a QuestionAskPage page of asks, and a beginTime kept as a raw string
 * that is not parsed into a date here.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: testitems ask bean. */
public class TestitemsAskBean {
    private QuestionAskPage askPage;
    private String beginTime;
    private int code;

    public QuestionAskPage getAskPage() {
        return askPage;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getCode() {
        return code;
    }
}
