/*
 * One test entry: an id, a name, an integral value, a bought flag and a done count; it is
 * Serializable and holds only primitives and a String.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: page test. */
public class PageTest implements Serializable {
    private int id;
    private int integral;
    /**
     * An int with a setter, so callers can change it after parsing.
     */
    private int isBuy;
    private String name;
    /**
     * Read-only, unlike id, isBuy and name, which all have setters.
     */
    private int userDone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntegral() {
        return integral;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserDone() {
        return userDone;
    }
}
