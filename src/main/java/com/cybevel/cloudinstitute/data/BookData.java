/*
 * Models one book: its name, cover, intro, category, learner count, rating, section flag, and its
 * counts of test items and mastered items, plus two lists of packages. The packages arrive either
 * paged under packagePage or grouped under rlBookPackageList, where each group is a
 * BookPackageBean with its own PackagePageList entries. The class and its nested page are
 * Serializable, so the element types of both lists must be too for serialization to succeed.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;
import java.util.List;

/** Server data, Gson-mapped by field name: book data. */
public class BookData implements Serializable {
    private String book_name;
    private int bookTestitemsCount;
    private int category_id;
    private String cover_img;
    private int id;
    private String intro;
    private int is_section;
    private int learn_count;
    /**
     * The mastered and total counts come separately, and 12 of 40 gives 0.3 only in floating
     * point, since int division yields 0.
     */
    private int masterTestitemsCount;
    private BookData.PackagePageBean packagePage;
    /**
     * A float, so half steps such as 4.5 survive parsing.
     */
    private float rank_level;
    private List<BookPackageBean> rlBookPackageList;

    public String getBook_name() {
        return book_name;
    }

    public int getBookTestitemsCount() {
        return bookTestitemsCount;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getIs_section() {
        return is_section;
    }

    public int getLearn_count() {
        return learn_count;
    }

    public int getMasterTestitemsCount() {
        return masterTestitemsCount;
    }

    public BookData.PackagePageBean getPackagePage() {
        return packagePage;
    }

    public float getRank_level() {
        return rank_level;
    }

    public List<BookPackageBean> getRlBookPackageList() {
        return rlBookPackageList;
    }

    /** Item of BookData. */
    public static class PackagePageBean implements Serializable {
        private List<PackagePageList> list;

        public List<PackagePageList> getList() {
            return list;
        }
    }
}
