/*
 * A package's purchase flag, its right-answer and detail counts, and its PackageInfo; it is
 * Serializable and so is PackageInfo, so both serialize together.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: package data. */
public class PackageData implements Serializable {
    /**
     * Read with getBuyIf rather than isBuyIf.
     */
    private boolean buyIf;
    private int countRightTestitems;
    private int packageDetailCount;
    private PackageInfo packageInfo;

    public boolean getBuyIf() {
        return buyIf;
    }

    public int getCountRightTestitems() {
        return countRightTestitems;
    }

    public int getPackageDetailCount() {
        return packageDetailCount;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
