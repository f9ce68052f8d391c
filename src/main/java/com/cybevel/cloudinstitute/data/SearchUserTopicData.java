/*
 * Holds nothing itself; its nested DataBean is an id and name pair fixed at construction, with no
 * setters to change it afterwards.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: search user topic data. */
public class SearchUserTopicData {

    /** Item of SearchUserTopicData. */
    public static class DataBean {
        private int id;
        private String name;

        public DataBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
