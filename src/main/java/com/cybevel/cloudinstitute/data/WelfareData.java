/*
 * Reply with an int code and one information block holding banner_path, redirect_url, title and an
 * int status.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: welfare data. */
public class WelfareData {
    private int code;
    private WelfareData.InformationBean information;

    public int getCode() {
        return code;
    }

    public WelfareData.InformationBean getInformation() {
        return information;
    }

    /** Item of WelfareData. */
    public static class InformationBean {
        /**
         * All three strings are null when the reply omits information or these keys, so code that
         * loads banner_path or opens redirect_url must check for null first.
         */
        private String banner_path;
        private String redirect_url;
        private int status;
        private String title;

        public String getBanner_path() {
            return banner_path;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
