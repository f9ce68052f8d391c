/*
 * Takes all four values once through the constructor and offers only getters, so an instance
 * cannot change after it is built.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a VIP question that is being posted. */
public class DeliverCommitVipAddAsk {
    private String content;
    private String id;
    private String img;
    private int type;

    /**
     * Argument order is type, id, content, img; id and img are Strings while type is an int.
     */
    public DeliverCommitVipAddAsk(int type, String id, String content, String img) {
        this.type = type;
        this.id = id;
        this.content = content;
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }
}
