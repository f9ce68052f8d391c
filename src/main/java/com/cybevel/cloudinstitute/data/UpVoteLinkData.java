/*
 * Each constructor sets exactly one of commentData and askCommentData and leaves the other null,
 * so callers test which getter returns non-null.
 */
package com.cybevel.cloudinstitute.data;

/** What a like button is bound to: the comment, its mode and whether it is the header comment. */
public class UpVoteLinkData {
    private AskCommentData askCommentData;
    private CommentData commentData;
    private boolean header;
    private int mode;

    /**
     * Passing a bare null as the third argument is ambiguous between the two constructors and does
     * not compile, so cast it to the wanted type.
     */
    public UpVoteLinkData(boolean header, int mode, CommentData commentData) {
        this.header = header;
        this.mode = mode;
        this.commentData = commentData;
    }

    public UpVoteLinkData(boolean header, int mode, AskCommentData askCommentData) {
        this.header = header;
        this.mode = mode;
        this.askCommentData = askCommentData;
    }

    public AskCommentData getAskCommentData() {
        return askCommentData;
    }

    public CommentData getCommentData() {
        return commentData;
    }

    public boolean isHeader() {
        return header;
    }
}
