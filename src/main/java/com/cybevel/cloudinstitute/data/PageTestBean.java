/*
 * A status code and a PageTestpaper; getPageTestpaper is null when the reply lacks that object.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: page test bean. */
public class PageTestBean {
    private int code;
    private PageTestpaper pageTestpaper;

    public int getCode() {
        return code;
    }

    public PageTestpaper getPageTestpaper() {
        return pageTestpaper;
    }
}
