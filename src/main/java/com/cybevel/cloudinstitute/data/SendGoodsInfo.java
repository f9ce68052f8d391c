package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: send goods info. */
public class SendGoodsInfo {
    private int code;

    public int getCode() {
        return code;
    }
}
