/*
 * Describes one app offered for download in return for points: its name, category, icon and
 * download address. All four are read-only once parsed, and any key the server omits leaves its
 * string null.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: accumulate point bean, an app to download for points. */
public class AccumulatePointBean {
    private String app_name;
    private String app_category;
    private String app_icon;
    private String download_url;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_category() {
        return app_category;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getDownload_url() {
        return download_url;
    }
}
