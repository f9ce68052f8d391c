/*
 * Pairs an int reply code with the UserData that Gson parses from the user key; both stay 0 or
 * null when absent.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: user info. */
public class UserInfo {
    private int code;
    private UserData user;

    public int getCode() {
        return code;
    }

    public UserData getUser() {
        return user;
    }
}
