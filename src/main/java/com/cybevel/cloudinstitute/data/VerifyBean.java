/*
 * Holds an int code and a String key, and unlike the other replies it has setters, so client code
 * can also fill or change it.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: verify bean. */
public class VerifyBean {
    private int code;
    private String key;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
