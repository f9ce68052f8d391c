/*
 * Takes no arguments, so the implementer must know which question is being answered.
 */
package com.cybevel.cloudinstitute.listener;

/** Told when the answer button of a question header is tapped. */
public interface ReplyListener {

    void onReply();
}
