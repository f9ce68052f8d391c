/*
 * Pairs a name with a count and can be written with Java serialization.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: error category. */
public class ErrorCategory implements Serializable {
    private int count;
    private String name;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
