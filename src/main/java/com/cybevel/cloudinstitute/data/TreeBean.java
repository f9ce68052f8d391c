/*
 * Holds a response code and a three-level category path: a name for the first level, and an id and
 * a name for each of the second and third levels.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: tree bean. */
public class TreeBean {
    private int code;
    private String first_category_name;
    /**
     * Ids are ints that default to 0 when absent, and the first level has only a name, with no id.
     */
    private int second_category_id;
    private String second_category_name;
    private int third_category_id;
    private String third_category_name;

    public int getCode() {
        return code;
    }

    public String getFirst_category_name() {
        return first_category_name;
    }

    public int getSecond_category_id() {
        return second_category_id;
    }

    public String getSecond_category_name() {
        return second_category_name;
    }

    public int getThird_category_id() {
        return third_category_id;
    }

    public String getThird_category_name() {
        return third_category_name;
    }
}
