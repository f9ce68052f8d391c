/*
 * Wraps one page of the book list under data together with the result code, and data is null when
 * its key is absent.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: book list bean. */
public class BookListBean {
    private int code;
    private BookListData data;

    public int getCode() {
        return code;
    }

    public BookListData getData() {
        return data;
    }
}
