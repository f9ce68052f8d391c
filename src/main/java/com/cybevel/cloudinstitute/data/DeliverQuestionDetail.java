/*
 * Fixed at construction: a refresh flag, the question id, a page number and a begin time, with
 * getters only.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a question detail page request. */
public class DeliverQuestionDetail {
    private int askId;
    private String beginTime;
    private boolean flag_refresh;
    private int page;

    /**
     * Argument order is flag_refresh, askId, page, beginTime; beginTime is kept as text and never
     * parsed here.
     */
    public DeliverQuestionDetail(boolean flag_refresh, int askId, int page, String beginTime) {
        this.flag_refresh = flag_refresh;
        this.askId = askId;
        this.page = page;
        this.beginTime = beginTime;
    }

    public int getAskId() {
        return askId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public boolean isFlag_refresh() {
        return flag_refresh;
    }

    public int getPage() {
        return page;
    }
}
