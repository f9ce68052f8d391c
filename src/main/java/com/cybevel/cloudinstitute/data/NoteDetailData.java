package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: note detail data. */
public class NoteDetailData {
    private int code;

    public int getCode() {
        return code;
    }
}
