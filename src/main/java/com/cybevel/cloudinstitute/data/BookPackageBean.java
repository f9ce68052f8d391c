/*
 * Groups packages under one title for a book, with a flag for showing a module test that reads as
 * false when absent. It is Serializable, so PackagePageList must be too for these to serialize.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: book package bean. */
public class BookPackageBean implements Serializable {
    private int id;
    private List<PackagePageList> packageList;
    private boolean showModuleTest;
    private String title;

    public int getId() {
        return id;
    }

    public List<PackagePageList> getPackageList() {
        return packageList;
    }

    public boolean isShowModuleTest() {
        return showModuleTest;
    }

    public String getTitle() {
        return title;
    }
}
