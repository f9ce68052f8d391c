/*
 * Wraps a paged order response: the top-level code sits beside OrderPageData, whose list carries
 * the BoughtOrderData rows.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: bought order bean. */
public class BoughtOrderBean {
    private int code;
    private BoughtOrderBean.OrderPageData orderPage;

    public int getCode() {
        return code;
    }

    public BoughtOrderBean.OrderPageData getOrderPage() {
        return orderPage;
    }

    /** Item of BoughtOrderBean. */
    public static class OrderPageData {
        private ArrayList<BoughtOrderData> list;

        /**
         * Returns the list held by the page itself, not a copy, so a caller that changes it
         * changes this object too.
         */
        public ArrayList<BoughtOrderData> getList() {
            return list;
        }
    }
}
