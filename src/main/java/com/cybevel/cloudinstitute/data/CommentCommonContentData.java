/*
 * Built in one step by its constructor and then only read, since no setters exist; there is no
 * no-argument constructor, so all five values are needed up front.
 */
package com.cybevel.cloudinstitute.data;

/** What a comment row shows: the text, the text it replies to, both user ids and the replied-to nickname. */
public class CommentCommonContentData {
    private String content;
    private String nickname;
    private String to_content;
    private int to_uid;
    private int uid;

    /**
     * Argument order differs from field order: content, to_content, to_uid, uid, then nickname;
     * swapping the two int ids still compiles.
     */
    public CommentCommonContentData(String content, String to_content, int to_uid, int uid, String nickname) {
        this.content = content;
        this.to_content = to_content;
        this.to_uid = to_uid;
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTo_content() {
        return to_content;
    }

    public int getTo_uid() {
        return to_uid;
    }
}
