/*
 * Unwraps an earnings log response into code and orderPage. The list in orderPage holds one entry
 * per record, with its name, fee, gold and pay time.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: earnings log page. */
public class EarningsLogPage {
    private int code;
    /**
     * The records are reached as getOrderPage().getList(), and either step is null if its key is
     * absent.
     */
    private EarningsLogPageBean orderPage;

    public int getCode() {
        return code;
    }

    public EarningsLogPageBean getOrderPage() {
        return orderPage;
    }

    /** Item of EarningsLogPage. */
    public static class EarningsLogPageBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** Item of EarningsLogPageBean. */
        public static class ListBean {
            private String earningsName;
            /**
             * fee and getGold are whole numbers as received; no unit conversion happens here.
             */
            private int fee;
            private int getGold;
            /**
             * Left as the raw String, with no date parsing.
             */
            private String payTime;

            public String getEarningsName() {
                return earningsName;
            }

            public int getFee() {
                return fee;
            }

            public int getGetGold() {
                return getGold;
            }

            public String getPayTime() {
                return payTime;
            }
        }
    }
}
