package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: mydata. */
public class Mydata {
    private String check;
    private int id;

    public void setCheck(String check) {
        this.check = check;
    }

    public void setId(int id) {
        this.id = id;
    }
}
