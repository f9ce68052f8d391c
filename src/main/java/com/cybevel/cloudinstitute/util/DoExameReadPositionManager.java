/*
 * Keeps one mutable position object per test paper id in a process-wide SparseArray. Pages write
 * partial updates through savePosition and read the stored object itself back through
 * getReadPosition, so a change made on one page is seen by the next.
 */
package com.cybevel.cloudinstitute.util;

import android.util.SparseArray;

import com.cybevel.cloudinstitute.data.DoExameReadPosition;

/**
 * Remembers, per reading passage (its test paper id), how far the passage is scrolled and how high
 * its pane is dragged, so every question page of the passage shows it the same way.
 */
public class DoExameReadPositionManager {
    private static final DoExameReadPositionManager INSTANCE = new DoExameReadPositionManager();
    private final SparseArray<DoExameReadPosition> positions = new SparseArray<>();

    public static DoExameReadPositionManager getInstance() {
        return INSTANCE;
    }

    /** Stores the pane height and the scroll offset; -1 keeps the value stored before. */
    public void savePosition(int testPaperId, int topHeight, int scrollY) {
        DoExameReadPosition position = positions.get(testPaperId);
        if (position == null) {
            position = new DoExameReadPosition();
            // A new entry starts with topHeight -1, meaning no height yet. For example,
            // savePosition(7, -1, 300) stores scrollY 300 and leaves topHeight at -1; a later
            // savePosition(7, 500, -1) sets the height to 500 and keeps the 300.
            position.topHeight = -1;
            positions.put(testPaperId, position);
        }
        if (topHeight != -1) {
            position.topHeight = topHeight;
        }
        if (scrollY != -1) {
            position.scrollY = scrollY;
        }
    }

    /** The stored position of the passage, or null when none is stored. */
    public DoExameReadPosition getReadPosition(int testPaperId) {
        return positions.get(testPaperId);
    }
}
