/*
 * A list of majors, each with a long id and a name, plus a status code; both the outer and the
 * item class are Serializable, so a whole list can be serialized together.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.ArrayList;

/** Server data, Gson-mapped by field name: major list data. */
public class MajorListData implements Serializable {
    private int code;
    private ArrayList<MajorBean> major;

    public int getCode() {
        return code;
    }

    public ArrayList<MajorBean> getMajor() {
        return major;
    }

    /** Item of MajorListData. */
    public static class MajorBean implements Serializable {
        /**
         * A long, unlike the int ids in the other beans here.
         */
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
