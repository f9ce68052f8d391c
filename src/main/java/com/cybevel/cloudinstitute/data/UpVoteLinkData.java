package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: up vote link data. */
public class UpVoteLinkData {
    private AskCommentData askCommentData;
    private CommentData commentData;
    private boolean header;
    private int mode;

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
}
