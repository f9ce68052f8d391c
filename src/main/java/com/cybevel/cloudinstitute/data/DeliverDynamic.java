/*
 * Holds the parts of a post being published: text, image, mentioned users, topic ids and what it
 * shares. Instances come only from createInstance, since the constructor is private; shareSummary
 * can be filled in later through its setter.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: deliver dynamic. */
public class DeliverDynamic {
    private String at;
    private String content;
    private String img;
    private int shareId;
    private String shareSummary;
    private String shareTitle;
    private int shareType;
    /**
     * at, img and topicIds are single Strings, so any list of mentions, images or topics reaches
     * this class already encoded as one string.
     */
    private String topicIds;
    private String videoInfo;

    /**
     * Private, so createInstance is the one way to build an instance from outside; shareSummary
     * stays null until setShareSummary is called.
     */
    private DeliverDynamic(String content, String img, String at, String topicIds, int shareId, int shareType,
                           String shareTitle) {
        this.content = content;
        this.img = img;
        this.at = at;
        this.topicIds = topicIds;
        this.shareId = shareId;
        this.shareType = shareType;
        this.shareTitle = shareTitle;
    }

    /**
     * Passes its seven arguments straight to the private constructor in the same order.
     */
    public static DeliverDynamic createInstance(String content, String img, String at, String topicIds, int shareId,
                                                int shareType, String shareTitle) {
        return new DeliverDynamic(content, img, at, topicIds, shareId, shareType, shareTitle);
    }

    public String getAt() {
        return at;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public int getShareId() {
        return shareId;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getShareType() {
        return shareType;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public String getVideoInfo() {
        return videoInfo;
    }
}
