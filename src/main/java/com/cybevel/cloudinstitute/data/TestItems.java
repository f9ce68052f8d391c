/*
 * A test item's id, name and float rate, plus is_elite and testitemsBuyStatus as raw ints. No
 * field is checked or derived here, and absent ones read as 0 or null.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: test items. */
public class TestItems {
    private int id;
    private int is_elite;
    private String name;
    private float rate;
    private int testitemsBuyStatus;

    public int getId() {
        return id;
    }

    public int getIs_elite() {
        return is_elite;
    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public int getTestitemsBuyStatus() {
        return testitemsBuyStatus;
    }
}
