/*
 * Withdrawal history reply nested three deep: the withdraw object holds list, and each entry of
 * list is a WithDraw carrying create_time, out_biz_no, reason, status and withdraw_name.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: with draw bean. */
public class WithDrawBean {
    private int code;
    private WithDrawBean.WithdrawList withdraw;

    public int getCode() {
        return code;
    }

    public WithDrawBean.WithdrawList getWithdraw() {
        return withdraw;
    }

    /** Item of WithDrawBean. */
    public static class WithdrawList {
        /**
         * Either withdraw or list may be null when the reply omits it, so reaching an entry means
         * checking getWithdraw() and then getList() before iterating.
         */
        private List<WithDrawBean.WithdrawList.WithDraw> list;

        public List<WithDrawBean.WithdrawList.WithDraw> getList() {
            return list;
        }

        /** Item of WithdrawList. */
        public static class WithDraw {
            /**
             * create_time stays the raw string from the reply; no date parsing happens in this
             * class.
             */
            private String create_time;
            private String out_biz_no;
            private String reason;
            private int status;
            private String withdraw_name;

            public String getCreate_time() {
                return create_time;
            }

            public String getOut_biz_no() {
                return out_biz_no;
            }

            public String getReason() {
                return reason;
            }

            public int getStatus() {
                return status;
            }

            public String getWithdraw_name() {
                return withdraw_name;
            }
        }
    }
}
