/*
 * Adds a productName string to the fields inherited from Base.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: order bean. */
public class OrderBean extends Base {
    private String productName;

    public String getProductName() {
        return productName;
    }
}
