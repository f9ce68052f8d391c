/*
 * One public int, type, zero unless the sender sets it.
 */
package com.cybevel.cloudinstitute.data;

/** Posted to close the answering screens. */
public class FinishEvent {
    public int type;
}
