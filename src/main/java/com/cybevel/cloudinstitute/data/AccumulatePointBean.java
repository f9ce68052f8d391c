package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: accumulate point bean. */
public class AccumulatePointBean {
    private String app_name;
    private String download_url;

    public String getApp_name() {
        return app_name;
    }

    public String getDownload_url() {
        return download_url;
    }
}
