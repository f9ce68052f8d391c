/*
 * Holds only question_id, read through one getter; Serializable so it can go through Java
 * serialization.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: collect question. */
public class CollectQuestion implements Serializable {
    private int question_id;

    public int getQuestion_id() {
        return question_id;
    }
}
