/*
 * Pairs a reply's status code with its OrderPage; orderPage is null when the reply omits it.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: purchase history bean. */
public class PurchaseHistoryBean {
    private int code;
    private OrderPage orderPage;

    public int getCode() {
        return code;
    }

    public OrderPage getOrderPage() {
        return orderPage;
    }
}
