/*
 * Only the response code is read; any other keys in the response are ignored.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: dynamic data. */
public class DynamicData {
    private int code;

    public int getCode() {
        return code;
    }
}
