/*
 * Wraps a list of CoursePageList entries and nothing else; the getter returns that list itself.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: course page. */
public class CoursePage {
    private List<CoursePageList> list;

    public List<CoursePageList> getList() {
        return list;
    }
}
