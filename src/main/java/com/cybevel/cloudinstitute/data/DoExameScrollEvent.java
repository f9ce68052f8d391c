/*
 * Carries the question and paper ids with the new vertical offset.
 */
package com.cybevel.cloudinstitute.data;

/** Posted when the question view of a reading question scrolls. */
public class DoExameScrollEvent {
    public int questionId;
    public int scrollY;
    public int testPaperId;
}
