/*
 * A row holds chapter data or lesson data, and the public type field tells which getter to use.
 */
package com.cybevel.cloudinstitute.data;

/** Row of the chapter list: a chapter title (type 0) or a lesson (type 1). */
public class Item {
    /**
     * There are no setters for chapter or lesson; the one not present in the data stays null.
     */
    private Item.ChapterBean chapter;
    private Item.LessonBean lesson;
    /**
     * Public and writable; the class does not tie its value to which of chapter or lesson is
     * non-null.
     */
    public int type;

    public Item.ChapterBean getChapter() {
        return chapter;
    }

    public Item.LessonBean getLesson() {
        return lesson;
    }

    /** Item of Item. */
    public static class ChapterBean {
        private String chapterTitle;

        public String getChapterTitle() {
            return chapterTitle;
        }
    }

    /** Item of Item. */
    public static class LessonBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
