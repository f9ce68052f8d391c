/*
 * Wraps a reply whose single value is a count nested in a data object, read as
 * getData().getCount().
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: has essential module data. */
public class HasEssentialModuleData {
    /**
     * Stays null when the reply has no data object, so check it before reading the count.
     */
    private HasEssentialModuleData.DataBean data;

    public HasEssentialModuleData.DataBean getData() {
        return data;
    }

    /** Item of HasEssentialModuleData. */
    public static class DataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
