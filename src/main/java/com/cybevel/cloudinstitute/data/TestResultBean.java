package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: test result bean. */
public class TestResultBean implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
