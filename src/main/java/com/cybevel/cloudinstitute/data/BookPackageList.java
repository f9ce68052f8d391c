/*
 * Models one package with its category, title, chapter list and collection count.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: book package list. */
public class BookPackageList {
    private int category_id;
    /**
     * Null when the answer has no chapterList key, and unlike BookPackageBean this class is not
     * Serializable.
     */
    private List<Chapter> chapterList;
    private int countCollect;
    private int id;
    private String title;

    public int getCategory_id() {
        return category_id;
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    public int getCountCollect() {
        return countCollect;
    }

    /**
     * countCollect, id and title have setters, so unlike most holders here this one can be filled
     * or changed in code after parsing.
     */
    public void setCountCollect(int countCollect) {
        this.countCollect = countCollect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
