/*
 * One chapter row: its id and title, the id of its category and a collect count, all with getters
 * only and no setters.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: chapter. */
public class Chapter {
    private int category_id;
    private int countCollect;
    private int id;
    private String title;

    public int getCategory_id() {
        return category_id;
    }

    public int getCountCollect() {
        return countCollect;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
