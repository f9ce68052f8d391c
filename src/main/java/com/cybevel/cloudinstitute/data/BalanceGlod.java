/*
 * Gives the user's gold balance together with the result code and a PageGoldActivity payload, all
 * read-only after parsing, with absent keys left as 0 or null.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: balance glod. */
public class BalanceGlod {
    private int code;
    private PageGoldActivity pageGoldActivity;
    private int userGold;

    public int getCode() {
        return code;
    }

    public PageGoldActivity getPageGoldActivity() {
        return pageGoldActivity;
    }

    public int getUserGold() {
        return userGold;
    }
}
