/*
 * Holds one book beside a list of books and an int response code; there are no setters, so the
 * shown code only reads these fields through getters.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: book page data, with the subject's books. */
public class BookPageData {
    private BookData book;
    private List<BookData> bookList;
    private int code;

    public List<BookData> getBookList() {
        return bookList;
    }

    public BookData getBook() {
        return book;
    }

    public int getCode() {
        return code;
    }
}
