/*
 * Carries only the server's result code for posting a question, and a missing code reads as 0.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: add ask bean. */
public class AddAskBean {
    private int code;

    public int getCode() {
        return code;
    }
}
