package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: do exame scroll event. */
public class DoExameScrollEvent {
    public int questionId;
    public int scrollY;
    public int testPaperId;
}
