/*
 * Holds version data: an int versionCode, a String versionNum, a download path and a list of note
 * lines, which is null when absent.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: update bean. */
public class UpdateBean {
    private String downloadPath;
    private int versionCode;
    private List<String> versionNotes;
    private String versionNum;

    public String getDownloadPath() {
        return downloadPath;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public List<String> getVersionNotes() {
        return versionNotes;
    }

    public String getVersionNum() {
        return versionNum;
    }
}
