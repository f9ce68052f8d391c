package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: book page data. */
public class BookPageData {
    private BookData book;
    private int code;

    public BookData getBook() {
        return book;
    }

    public int getCode() {
        return code;
    }
}
