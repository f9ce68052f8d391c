/*
 * Holds one int, subtract, readable and writable; it reads 0 until set.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: discount info; kept with Serializable beans. */
public class DiscountInfo implements Serializable {
    private int subtract;

    public void setSubtract(int subtract) {
        this.subtract = subtract;
    }

    public int getSubtract() {
        return subtract;
    }
}
