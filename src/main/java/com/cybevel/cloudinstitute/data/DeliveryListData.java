/*
 * Pairs a response code with an ArrayList of LogisticsListBean entries, each an icon and a name.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.ArrayList;

/** Server data, Gson-mapped by field name: delivery list data; kept in the cache, so Serializable. */
public class DeliveryListData implements Serializable {
    private int code;
    private ArrayList<LogisticsListBean> logistics_list;

    public int getCode() {
        return code;
    }

    public ArrayList<LogisticsListBean> getLogistics_list() {
        return logistics_list;
    }

    /** Item of DeliveryListData. */
    public static class LogisticsListBean implements Serializable {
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
