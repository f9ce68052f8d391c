/*
 * Collects one comment on an announcement: the announcement id, the addressed user's id, the text,
 * a message id and a display name. Each is set and read back unchanged.
 */
package com.cybevel.cloudinstitute.data;

public class DeliverNoticeComment {

    /**
     * 评论基础信息
     */

    // 被评论的公告ID
    private int announceId;
    // 公告评论的用户Id
    private int atUserId;
    // 评论的内容
    private String content;
    // 评论的ID
    private int msgId;

    // 评论框中名称
    private String toUserName;

    /**
     * The ids are ints that read 0 until set, and toUserName stays null unless setToUserName is
     * called. Nothing here checks any of them.
     */
    public int getAnnounceId() {
        return announceId;
    }

    public int getAtUserId() {
        return atUserId;
    }

    public String getContent() {
        return content;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setAnnounceId(int announceId) {
        this.announceId = announceId;
    }

    public void setAtUserId(int atUserId) {
        this.atUserId = atUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
