/*
 * Holds the advert images the server returns, each with a picture path, title, target URL and
 * version_value, together with the result code. Nothing here changes them after parsing.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: advertisement bean. */
public class AdvertisementBean {
    /**
     * Null when the key is absent, so callers cannot assume an empty list.
     */
    private ArrayList<AdvertisementBean.ImageBean> adImgList;
    private int code;

    public ArrayList<AdvertisementBean.ImageBean> getAdImgList() {
        return adImgList;
    }

    public int getCode() {
        return code;
    }

    /** Item of AdvertisementBean. */
    public static class ImageBean {
        private String path;
        private String title;
        private String url;
        /**
         * An int that stays 0 when the server omits it, since Gson leaves a missing key at its
         * Java default.
         */
        private int version_value;

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion_value() {
            return version_value;
        }
    }
}
