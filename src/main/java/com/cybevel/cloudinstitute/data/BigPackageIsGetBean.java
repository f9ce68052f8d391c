/*
 * Reports the result code and the isGet flag, both ints that read as 0 when absent.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: big package is get bean. */
public class BigPackageIsGetBean {
    private int code;
    private int isGet;

    public int getCode() {
        return code;
    }

    public int getIsGet() {
        return isGet;
    }
}
