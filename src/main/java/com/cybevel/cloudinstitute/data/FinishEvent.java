package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: finish event. */
public class FinishEvent {
    public int type;
}
