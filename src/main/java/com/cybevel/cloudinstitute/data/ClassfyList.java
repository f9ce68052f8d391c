/*
 * A plain id and name pair with getters only; unlike Category it is not Serializable.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: classfy list. */
public class ClassfyList {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
