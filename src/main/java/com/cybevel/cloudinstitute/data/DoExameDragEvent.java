package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: do exame drag event. */
public class DoExameDragEvent {
    public int questionId;
    public int testPaperId;
    public int topHeight;
}
