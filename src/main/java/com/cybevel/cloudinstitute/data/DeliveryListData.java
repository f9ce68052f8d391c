package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: delivery list data. */
public class DeliveryListData {
    private ArrayList logistics_list;

    public ArrayList getLogistics_list() {
        return logistics_list;
    }

    /** Item of DeliveryListData. */
    public static class LogisticsListBean {
        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
