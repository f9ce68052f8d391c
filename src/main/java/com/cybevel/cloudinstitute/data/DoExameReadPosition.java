/*
 * Two plain fields, scrollY and topHeight, both zero until assigned.
 */
package com.cybevel.cloudinstitute.data;

/** Scroll position of a reading question passage. */
public class DoExameReadPosition {
    public int scrollY;
    public int topHeight;
}
