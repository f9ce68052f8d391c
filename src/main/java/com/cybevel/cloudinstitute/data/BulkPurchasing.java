/*
 * Carries one group-buying offer together with a response code and the server's current time as
 * text. GroupBuying holds the offer's names, content, cover image, end time, link, prices, counts
 * and comment total. Every field here has only a getter, so once loaded the shown code just reads
 * values back. nowTime sits on the outer object while end_time sits on GroupBuying, so a caller
 * working with both reads them from two levels.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: bulk purchasing. */
public class BulkPurchasing {
    private int code;
    private BulkPurchasing.GroupBuying groupBuying;
    /**
     * Kept as raw text; nothing here parses it or applies a time zone.
     */
    private String nowTime;

    public int getCode() {
        return code;
    }

    public BulkPurchasing.GroupBuying getGroupBuying() {
        return groupBuying;
    }

    public String getNowTime() {
        return nowTime;
    }

    /** Item of BulkPurchasing. */
    public static class GroupBuying {
        private String categoryName;
        private String content;
        private String cover_img;
        private String end_time;
        private String group_name;
        private String groupUrl;
        private int id;
        private int is_handouts;
        /**
         * original_price, selling_price and timesaver_price are floats, so they carry binary
         * rounding: a value such as 0.1 is held only approximately, and sums of prices can drift
         * in the last digits.
         */
        private float original_price;
        private int sell_count;
        private float selling_price;
        private int testitemsCount;
        private int testitemsEssenceCount;
        private float timesaver_price;
        private int total_comment;

        public String getCategoryName() {
            return categoryName;
        }

        public String getContent() {
            return content;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroupUrl() {
            return groupUrl;
        }

        public int getId() {
            return id;
        }

        public int getIs_handouts() {
            return is_handouts;
        }

        public float getOriginal_price() {
            return original_price;
        }

        public int getSell_count() {
            return sell_count;
        }

        public float getSelling_price() {
            return selling_price;
        }

        public int getTestitemsCount() {
            return testitemsCount;
        }

        public int getTestitemsEssenceCount() {
            return testitemsEssenceCount;
        }

        public float getTimesaver_price() {
            return timesaver_price;
        }

        public int getTotal_comment() {
            return total_comment;
        }
    }
}
