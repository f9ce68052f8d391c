/*
 * Error and right counts with a float right_rate, all as the reply gives them. The rate is not
 * computed from the counts here, so the two can disagree.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: result. */
public class Result implements Serializable {
    private int error_count;
    private int right_count;
    private float right_rate;

    public int getError_count() {
        return error_count;
    }

    public int getRight_count() {
        return right_count;
    }

    public float getRight_rate() {
        return right_rate;
    }
}
