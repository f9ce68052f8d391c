/*
 * Same shape as Radioboxte: a settable int id that defaults to 0, marked Serializable so the
 * object can be passed on whole.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: reading. */
public class Reading implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
