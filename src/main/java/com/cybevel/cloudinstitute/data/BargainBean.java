/*
 * Describes a bargain offer: whether bargaining applies, the result code, group-buying prices with
 * discount details, and the share card to publish. Every part implements Serializable so the whole
 * offer serializes together, which also needs DiscountInfo to be serializable whenever a discount
 * is present. All fields are read-only after parsing.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: bargain bean. */
public class BargainBean implements Serializable {
    /**
     * Reads as false when the key is missing, the same as an explicit false.
     */
    private boolean bargain;
    private int code;
    private BargainBean.BargainGroupBuying groupBuyingMap;
    private BargainBean.BargainShare share;

    public boolean isBargain() {
        return bargain;
    }

    public int getCode() {
        return code;
    }

    public BargainBean.BargainGroupBuying getGroupBuyingMap() {
        return groupBuyingMap;
    }

    public BargainBean.BargainShare getShare() {
        return share;
    }

    /** Item of BargainBean. */
    public static class BargainGroupBuying implements Serializable {
        /**
         * The prices are floats, so amounts such as 0.1 are stored approximately, and displaying
         * them needs rounding, for example to two decimals.
         */
        private float bargainPrice;
        private DiscountInfo discount;
        private float sellingPrice;
        private float totalPrice;

        public float getBargainPrice() {
            return bargainPrice;
        }

        public DiscountInfo getDiscount() {
            return discount;
        }

        public float getSellingPrice() {
            return sellingPrice;
        }

        public float getTotalPrice() {
            return totalPrice;
        }
    }

    /** Item of BargainBean. */
    public static class BargainShare implements Serializable {
        /**
         * All share fields are plain strings that are null when absent, and nothing here validates
         * the links.
         */
        private String callbackId;
        private String iconUrl;
        private String link;
        private String sinaIconUrl;
        private String subtitle;
        private String title;

        public String getCallbackId() {
            return callbackId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLink() {
            return link;
        }

        public String getSinaIconUrl() {
            return sinaIconUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }
}
