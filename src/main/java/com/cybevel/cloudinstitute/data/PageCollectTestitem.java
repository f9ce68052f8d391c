/*
 * One collected test item: ids, names, an error count, a grasp status, a float rate and a days
 * string.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: page collect testitem. */
public class PageCollectTestitem {
    private String days;
    private int errorCount;
    private int graspStatus;
    private int id;
    private String name;
    /**
     * A float, so its values are approximate.
     */
    private float rate;
    /**
     * A boxed Integer, unlike the other ints, so it is null rather than 0 when missing; unboxing
     * that null into an int throws NullPointerException.
     */
    private Integer testitems_id;
    private String testitemsName;

    public String getDays() {
        return days;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getGraspStatus() {
        return graspStatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public Integer getTestitems_id() {
        return testitems_id;
    }

    public String getTestitemsName() {
        return testitemsName;
    }
}
