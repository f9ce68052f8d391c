/*
 * Mutable pair of collegeName and majorName strings filled through setters; either one stays null
 * if its setter is never called, so a subscriber may read null.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: college and major change. */
public class CollegeAndMajorChangeEvent {
    private String collegeName;
    private String majorName;

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }
}
