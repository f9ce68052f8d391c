package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: major list data. */
public class MajorListData {
    private int code;
    private ArrayList major;

    public int getCode() {
        return code;
    }

    public ArrayList getMajor() {
        return major;
    }

    /** Item of MajorListData. */
    public static class MajorBean {
        private long id;
        private String major_name;

        public long getId() {
            return id;
        }

        public String getMajor_name() {
            return major_name;
        }
    }
}
