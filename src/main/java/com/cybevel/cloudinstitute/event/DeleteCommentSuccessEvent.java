/*
 * Immutable event carrying the int deleteId given to its constructor, read back with getDeleteId.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: delete comment success. */
public class DeleteCommentSuccessEvent {
    private int deleteId;

    public DeleteCommentSuccessEvent(int deleteId) {
        this.deleteId = deleteId;
    }

    public int getDeleteId() {
        return deleteId;
    }
}
