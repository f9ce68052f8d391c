/*
 * One earnings entry: a name, a creation time string and a money amount.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: list bean. */
public class ListBean {
    private String create_time;
    private String earnings_name;
    /**
     * A double, so sums can show binary rounding; for example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double money;

    public String getCreate_time() {
        return create_time;
    }

    public String getEarnings_name() {
        return earnings_name;
    }

    public double getMoney() {
        return money;
    }
}
