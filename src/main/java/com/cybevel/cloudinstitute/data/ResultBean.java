/*
 * Wraps a Result with two int figures, beatPercent and todayRightCount, returned unchanged; result
 * is null when the reply omits it.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: result bean. */
public class ResultBean {
    private int beatPercent;
    private Result result;
    private int todayRightCount;

    public int getBeatPercent() {
        return beatPercent;
    }

    public Result getResult() {
        return result;
    }

    public int getTodayRightCount() {
        return todayRightCount;
    }
}
