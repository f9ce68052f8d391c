/*
 * Values parsed by Gson: an int balance, a boolean has_authorization_binding, a rate kept as text
 * and a list of strings in warm_t.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: withdraw select data. */
public class WithdrawSelectData {
    /**
     * balance is an int, so a reply value such as 100.5 makes the parse fail instead of
     * truncating.
     */
    private int balance;
    private boolean has_authorization_binding;
    private String rate;
    private List<String> warm_t;

    public int getBalance() {
        return balance;
    }

    public boolean isHas_authorization_binding() {
        return has_authorization_binding;
    }

    public String getRate() {
        return rate;
    }

    public List<String> getWarm_t() {
        return warm_t;
    }
}
