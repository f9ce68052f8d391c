/*
 * One gold offer: an id, a name, a fee, gold and give_gold amounts, and a subtract value.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: page gold. */
public class PageGold {
    /**
     * A double; decimal amounts such as 0.1 are not exact, so round them before showing.
     */
    private double fee;
    private int give_gold;
    private int gold;
    private int id;
    private String name;
    private int subtract;

    public double getFee() {
        return fee;
    }

    public int getGive_gold() {
        return give_gold;
    }

    public int getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSubtract() {
        return subtract;
    }
}
