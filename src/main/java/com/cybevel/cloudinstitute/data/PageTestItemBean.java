/*
 * Parses one reply into a status code, a PageTestItems page and a ContinueTestitems pair of
 * package and test item ids. The getters return exactly what was parsed, so a field missing from
 * the reply reads as 0 or null.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: page test item bean. */
public class PageTestItemBean {
    private int code;
    private PageTestItemBean.ContinueTestitems continueTestitems;
    private PageTestItems pageTestitems;

    public int getCode() {
        return code;
    }

    public PageTestItemBean.ContinueTestitems getContinueTestitems() {
        return continueTestitems;
    }

    public PageTestItems getPageTestitems() {
        return pageTestitems;
    }

    /** Item of PageTestItemBean. */
    public static class ContinueTestitems implements java.io.Serializable {
        private int package_id;
        private int testitem_id;

        public int getPackage_id() {
            return package_id;
        }

        public int getTestitem_id() {
            return testitem_id;
        }
    }
}
