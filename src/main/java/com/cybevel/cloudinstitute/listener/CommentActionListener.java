/*
 * Implementers get the tapped CommentData itself, not a position in the list.
 */
package com.cybevel.cloudinstitute.listener;

import com.cybevel.cloudinstitute.data.CommentData;

/** Told when a comment row is tapped, so the host can reply to that comment. */
public interface CommentActionListener {

    void onCommentClick(CommentData comment);
}
