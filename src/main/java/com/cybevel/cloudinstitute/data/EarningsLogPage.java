package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: earnings log page. */
public class EarningsLogPage {

    /** Item of EarningsLogPage. */
    public static class EarningsLogPageBean {

        /** Item of EarningsLogPageBean. */
        public static class ListBean {
            private String earningsName;
            private int fee;
            private int getGold;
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
