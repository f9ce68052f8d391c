/*
 * Returns the response code and an attention status, both ints that are 0 when absent.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: follow bean. */
public class FollowBean {
    private int attentionStatus;
    private int code;

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public int getCode() {
        return code;
    }
}
