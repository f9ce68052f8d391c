/*
 * Carries one of two payloads, chosen by the constructor used: the summary bean with its book
 * list, or one picked book with its position and the book count. The fields of the other form stay
 * null or 0, so a subscriber tells the forms apart by checking getExamPointContentBean or
 * getBookData for null.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.data.ExamPointContentBean;
import java.util.List;

/** EventBus event: update exam point content header. */
public class UpdateExamPointContentHeaderEvent {
    private BookData bookData;
    private ExamPointContentBean examPointContentBean;
    private int itemCount;
    /**
     * Stored as the same list object the poster passed, so later changes to that list show through
     * getList.
     */
    private List<BookData> list;
    private int position;

    /** On load: the subject's summary and its books. */
    public UpdateExamPointContentHeaderEvent(ExamPointContentBean examPointContentBean, List<BookData> list) {
        this.examPointContentBean = examPointContentBean;
        this.list = list;
    }

    /** On a pick: the chosen book, its position and the number of books. */
    public UpdateExamPointContentHeaderEvent(BookData bookData, int position, int itemCount) {
        this.bookData = bookData;
        this.position = position;
        this.itemCount = itemCount;
    }

    public BookData getBookData() {
        return bookData;
    }

    public ExamPointContentBean getExamPointContentBean() {
        return examPointContentBean;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<BookData> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }
}
