/*
 * Holds a category's chapters, a separate chapter count, its own and its parent's names, and a
 * list of BookPackageList entries.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: category list data. */
public class CategoryListData {
    private List<Chapter> chapterList;
    /**
     * Stored on its own rather than worked out from chapterList, so nothing in the shown code
     * keeps it equal to that list's size.
     */
    private int countChapter;
    private String name;
    private String parentName;
    private List<BookPackageList> rlBookPackageList;

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    public int getCountChapter() {
        return countChapter;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public List<BookPackageList> getRlBookPackageList() {
        return rlBookPackageList;
    }
}
