/*
 * Holds two PageCollectTestitemBean pages, pageCollectTestitems and testitems, plus a status code;
 * either can be null, depending on which key the reply carries.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: page collect data. */
public class PageCollectData {
    private int code;
    private PageCollectTestitemBean pageCollectTestitems;
    private PageCollectTestitemBean testitems;

    public int getCode() {
        return code;
    }

    public PageCollectTestitemBean getPageCollectTestitems() {
        return pageCollectTestitems;
    }

    public PageCollectTestitemBean getTestitems() {
        return testitems;
    }
}
