/*
 * Implementers receive the chosen AskCommentData, the answer the reply will address.
 */
package com.cybevel.cloudinstitute.listener;

import com.cybevel.cloudinstitute.data.AskCommentData;

/** Told when an answer row is chosen as the target of a reply. */
public interface CommentReplyListener {

    void onReplyClick(AskCommentData comment);
}
