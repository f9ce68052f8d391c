/*
 * A single list of OrderPageBean entries, returned as stored and null when the key is absent.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: order page. */
public class OrderPage {
    private List<OrderPageBean> list;

    public List<OrderPageBean> getList() {
        return list;
    }
}
