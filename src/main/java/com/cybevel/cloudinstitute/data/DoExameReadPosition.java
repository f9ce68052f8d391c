package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: do exame read position. */
public class DoExameReadPosition {
    public int scrollY;
    public int topHeight;
}
