/*
 * Takes no arguments, so the implementer must already know the question being edited.
 */
package com.cybevel.cloudinstitute.listener;

/** Told when the edit button of a question header is tapped. */
public interface EditListener {

    void onEdit();
}
