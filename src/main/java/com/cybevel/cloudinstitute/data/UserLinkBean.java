/*
 * Client-built record pairing a userId with a commentId, both fixed by the constructor, plus a
 * click flag that starts false and changes only through setClick.
 */
package com.cybevel.cloudinstitute.data;

/** A like the user has given, kept on the device so the icon stays filled. */
public class UserLinkBean {
    private boolean click;
    private int commentId;
    private int userId;

    public UserLinkBean(int userId, int commentId) {
        this.userId = userId;
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
