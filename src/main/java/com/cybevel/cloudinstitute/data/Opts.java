/*
 * One option: its text and a picture title, both strings as received.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: opts. */
public class Opts {
    private String opt;
    private String pic_title;

    public String getOpt() {
        return opt;
    }

    public String getPic_title() {
        return pic_title;
    }
}
