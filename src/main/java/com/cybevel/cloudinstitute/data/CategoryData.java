/*
 * Top of the category tree: an ArrayList of CategoryChildList, each holding CategoryChild entries,
 * which in turn hold Category items.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.ArrayList;

/** Server data, Gson-mapped by field name: category data. */
public class CategoryData implements Serializable {
    private ArrayList<CategoryChildList> categoryList;
    private int code;

    public ArrayList<CategoryChildList> getCategoryList() {
        return categoryList;
    }

    /**
     * Replaces the whole list reference; the given list is kept itself, not copied.
     */
    public void setCategoryList(ArrayList<CategoryChildList> categoryList) {
        this.categoryList = categoryList;
    }

    public int getCode() {
        return code;
    }
}
