/*
 * Bundles the page, start time, group buying id, paper id and refresh flag of one request into a
 * value set once by the constructor and never changed.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of an evaluation list request. */
public class EvaluteParameter {
    private String beginTime;
    /**
     * The name is kept as spelled, and the getter follows it as isFlagRrefresh.
     */
    private boolean flagRrefresh;
    private int groupBuyingId;
    private int page;
    private int testpaperId;

    /**
     * Arguments are stored as given with no checks, so beginTime can be null.
     */
    public EvaluteParameter(int page, String beginTime, int groupBuyingId, int testpaperId, boolean flagRrefresh) {
        this.page = page;
        this.beginTime = beginTime;
        this.groupBuyingId = groupBuyingId;
        this.testpaperId = testpaperId;
        this.flagRrefresh = flagRrefresh;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public boolean isFlagRrefresh() {
        return flagRrefresh;
    }

    public int getGroupBuyingId() {
        return groupBuyingId;
    }

    public int getPage() {
        return page;
    }

    public int getTestpaperId() {
        return testpaperId;
    }
}
