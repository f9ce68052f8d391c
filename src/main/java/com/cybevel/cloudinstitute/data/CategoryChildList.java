/*
 * Sits one level above CategoryChild: it holds an icon, a multiple-choice flag and an ArrayList of
 * CategoryChild entries, and is itself listed by CategoryData. Id and name can be overwritten
 * through setters.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.ArrayList;

/** Server data, Gson-mapped by field name: category child list. */
public class CategoryChildList implements Serializable {
    private String app_key;
    private ArrayList<CategoryChild> childList;
    private String icon;
    private int id;
    /**
     * Kept as an int; CategoryChild has its own parentIsMultipleChoice field, and nothing here
     * keeps the two in step.
     */
    private int is_multiple_choice;
    private String name;

    public String getApp_key() {
        return app_key;
    }

    public ArrayList<CategoryChild> getChildList() {
        return childList;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_multiple_choice() {
        return is_multiple_choice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
