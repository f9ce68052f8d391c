/*
 * A status code and a list of CategoryListData, returned as the stored ArrayList.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: page chapter bean. */
public class PageChapterBean {
    private ArrayList<CategoryListData> categoryList;
    private int code;

    public ArrayList<CategoryListData> getCategoryList() {
        return categoryList;
    }

    public int getCode() {
        return code;
    }
}
