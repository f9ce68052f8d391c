/*
 * Two ints parsed by Gson, code and result, both 0 when the reply omits them.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: zhima bean. */
public class ZhimaBean {
    private int code;
    private int result;

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }
}
