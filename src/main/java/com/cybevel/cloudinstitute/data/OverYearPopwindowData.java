/*
 * Two lists, categoryList and typeList, both made of the same id-and-name TypeListBean pair, plus
 * a status code.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: over year popwindow data. */
public class OverYearPopwindowData {
    /**
     * Shares its item type with typeList, so code that handles one list can handle the other.
     */
    private ArrayList<OverYearPopwindowData.TypeListBean> categoryList;
    private int code;
    private ArrayList<OverYearPopwindowData.TypeListBean> typeList;

    public ArrayList<OverYearPopwindowData.TypeListBean> getCategoryList() {
        return categoryList;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<OverYearPopwindowData.TypeListBean> getTypeList() {
        return typeList;
    }

    /** Item of OverYearPopwindowData. */
    public static class TypeListBean {
        /**
         * id is 0 and name is null when their keys are missing.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
