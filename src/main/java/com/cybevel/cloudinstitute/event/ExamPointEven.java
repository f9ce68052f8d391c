/*
 * Holds a BookPageData, an introduction string and a refresh flag; refresh starts false and is the
 * one value changed through a setter.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.BookPageData;

/** EventBus event: exam point. */
public class ExamPointEven {
    private BookPageData bookPageData;
    private String introduction;
    private boolean refresh;

    public BookPageData getBookPageData() {
        return bookPageData;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
