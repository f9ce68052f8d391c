/*
 * Carries an account's balance and frozen balance with a response code, plus a page whose list
 * holds ListBean log rows.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: cash profit log. */
public class CashProfitLog {
    /**
     * Both balances are doubles, so amounts such as 0.1 are held only approximately.
     */
    private double balance;
    private double balanceFrozen;
    private int code;
    private CashProfitLog.CashProfitLogBaen earningsLogPage;

    public double getBalance() {
        return balance;
    }

    public double getBalanceFrozen() {
        return balanceFrozen;
    }

    public int getCode() {
        return code;
    }

    public CashProfitLog.CashProfitLogBaen getEarningsLogPage() {
        return earningsLogPage;
    }

    /** Item of CashProfitLog. */
    public static class CashProfitLogBaen {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }
}
