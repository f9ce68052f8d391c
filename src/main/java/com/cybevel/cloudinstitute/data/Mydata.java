/*
 * Has only setters, so nothing in this class reads check or id back.
 */
package com.cybevel.cloudinstitute.data;

/** One answer as sent to the server: question id and the options checked. */
public class Mydata {
    /**
     * The checked options are held as one string.
     */
    private String check;
    private int id;

    public void setCheck(String check) {
        this.check = check;
    }

    public void setId(int id) {
        this.id = id;
    }
}
