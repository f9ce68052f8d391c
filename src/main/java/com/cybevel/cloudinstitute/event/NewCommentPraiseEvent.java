/*
 * Immutable pair of a boolean like and an int praiseId; like is a boolean here, whereas
 * NewPraiseBottomEvent keeps like as an int.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: new comment praise. */
public class NewCommentPraiseEvent {
    private boolean like;
    private int praiseId;

    public NewCommentPraiseEvent(boolean like, int praiseId) {
        this.like = like;
        this.praiseId = praiseId;
    }

    public boolean isLike() {
        return like;
    }

    public int getPraiseId() {
        return praiseId;
    }
}
