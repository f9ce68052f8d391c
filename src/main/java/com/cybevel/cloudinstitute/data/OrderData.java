/*
 * A status code and one order with a detail name, an id and a pay status; only the nested
 * OrderEntity is Serializable, so the order can be serialized without its wrapper.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: order data. */
public class OrderData {
    private int code;
    private OrderData.OrderEntity order;

    public int getCode() {
        return code;
    }

    public OrderData.OrderEntity getOrder() {
        return order;
    }

    /** Item of OrderData. */
    public static class OrderEntity implements Serializable {
        private String detailName;
        private int id;
        /**
         * An int code; this class gives its values no meaning.
         */
        private int pay_status;

        public String getDetailName() {
            return detailName;
        }

        public int getId() {
            return id;
        }

        public int getPay_status() {
            return pay_status;
        }
    }
}
