/*
 * Reply carrying an int code and one CoursePage, which Gson leaves null if the coursePage key is
 * missing.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: video index data. */
public class VideoIndexData {
    private int code;
    private CoursePage coursePage;

    public int getCode() {
        return code;
    }

    public CoursePage getCoursePage() {
        return coursePage;
    }
}
