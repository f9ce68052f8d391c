package com.cybevel.cloudinstitute.data;

/** What a comment row shows: the text, the text it replies to, both user ids and the replied-to nickname. */
public class CommentCommonContentData {
    private String content;
    private String nickname;
    private String to_content;
    private int to_uid;
    private int uid;

    public CommentCommonContentData(String content, String to_content, int to_uid, int uid, String nickname) {
        this.content = content;
        this.to_content = to_content;
        this.to_uid = to_uid;
        this.uid = uid;
        this.nickname = nickname;
    }
}
