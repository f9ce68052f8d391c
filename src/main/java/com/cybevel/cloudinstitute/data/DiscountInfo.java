package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: discount info. */
public class DiscountInfo {
    private int subtract;

    public void setSubtract(int subtract) {
        this.subtract = subtract;
    }
}
