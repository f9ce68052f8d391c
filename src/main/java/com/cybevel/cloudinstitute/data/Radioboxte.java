/*
 * Holds only an id, with a setter so callers can build or change it by hand as well as through
 * parsing.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: radioboxte. */
public class Radioboxte implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
