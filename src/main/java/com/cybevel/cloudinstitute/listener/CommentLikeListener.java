/*
 * Passes the tapped answer together with its int position in the list.
 */
package com.cybevel.cloudinstitute.listener;

import com.cybevel.cloudinstitute.data.AskCommentData;

/** Told when the like icon of an answer row is tapped. */
public interface CommentLikeListener {

    void onLikeClick(AskCommentData comment, int position);
}
