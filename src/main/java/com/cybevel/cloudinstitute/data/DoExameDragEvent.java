/*
 * Plain public fields, all zero until the sender assigns them.
 */
package com.cybevel.cloudinstitute.data;

/** Posted while the split view of a reading question is dragged. */
public class DoExameDragEvent {
    public int questionId;
    public int testPaperId;
    public int topHeight;
}
