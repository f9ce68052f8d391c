/*
 * Holds a list of colleges, each with an id, index letter, logo path and name, on top of whatever
 * Base supplies. The outer class and the nested bean both implement Serializable, so the list can
 * be serialized with its entries.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CollegeListData extends Base implements Serializable {

    private ArrayList<CollegesBean> colleges;

    public ArrayList<CollegesBean> getColleges() {
        return colleges;
    }

    public void setColleges(ArrayList<CollegesBean> colleges) {
        this.colleges = colleges;
    }

    /**
     * Static and Serializable in its own right. If it were not Serializable, serializing the outer
     * object would throw NotSerializableException as soon as colleges held an entry.
     */
    public static class CollegesBean implements Serializable {
        /**
         * id : 1
         * index_letter : A
         * logo_path : 学校logo图片地址
         * name : 北京大学
         */

        private int id;
        private String index_letter;
        private String logo_path;
        private String name;

        public int getId() {
            return id;
        }

        public String getIndex_letter() {
            return index_letter;
        }

        public String getLogo_path() {
            return logo_path;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndex_letter(String index_letter) {
            this.index_letter = index_letter;
        }

        public void setLogo_path(String logo_path) {
            this.logo_path = logo_path;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
