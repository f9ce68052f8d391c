package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: category list data. */
public class CategoryListData {
    private List<Chapter> chapterList;
    private List<BookPackageList> rlBookPackageList;

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    public List<BookPackageList> getRlBookPackageList() {
        return rlBookPackageList;
    }
}
