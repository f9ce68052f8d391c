/*
 * Each entry is a name, an int gold amount and a time string, all read-only.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: order page bean, one entry of the gold account. */
public class OrderPageBean {
    private String name;
    /**
     * An int, so amounts are whole units, with the sign as sent.
     */
    private int gold;
    private String create_time;

    public String getName() {
        return name;
    }

    public int getGold() {
        return gold;
    }

    public String getCreate_time() {
        return create_time;
    }
}
