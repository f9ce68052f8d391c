/*
 * Lists child categories, each as a ListBean with id, name and an isUsuallyCategory flag, beside
 * the response code and two int flags, hasSelected and isMultipleChoice. Nothing here has a
 * setter.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: child category list data. */
public class ChildCategoryListData {
    private List<ChildCategoryListData.ListBean> childCategoryList;
    private int code;
    /**
     * hasSelected and isMultipleChoice are ints, not booleans; the shown code gives particular
     * values no meaning.
     */
    private int hasSelected;
    private int isMultipleChoice;

    public List<ChildCategoryListData.ListBean> getChildCategoryList() {
        return childCategoryList;
    }

    public int getCode() {
        return code;
    }

    public int getHasSelected() {
        return hasSelected;
    }

    public int getIsMultipleChoice() {
        return isMultipleChoice;
    }

    /** Item of ChildCategoryListData. */
    public static class ListBean {
        private int id;
        private int isUsuallyCategory;
        private String name;

        public int getId() {
            return id;
        }

        public int getIsUsuallyCategory() {
            return isUsuallyCategory;
        }

        public String getName() {
            return name;
        }
    }
}
