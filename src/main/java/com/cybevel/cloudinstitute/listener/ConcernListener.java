/*
 * Takes no arguments, so the implementer must already know which question is shown.
 */
package com.cybevel.cloudinstitute.listener;

/** Told when the follow button of a question header is tapped. */
public interface ConcernListener {

    void onConcern();
}
