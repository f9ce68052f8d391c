/*
 * One course entry: its id, title, subtitle, image and integral value, plus a buy status. Only
 * buyStatus has a setter, so callers can update it in place while the rest stays as loaded;
 * Serializable so entries can go through Java serialization.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: course page list. */
public class CoursePageList implements Serializable {
    private int buyStatus;
    private int course_id;
    private String courseImage;
    private String courseSubtitle;
    private String courseTitle;
    private int integral;

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public String getCourseSubtitle() {
        return courseSubtitle;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public int getIntegral() {
        return integral;
    }
}
