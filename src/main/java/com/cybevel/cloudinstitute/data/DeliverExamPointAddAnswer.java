/*
 * Set once through the constructor and read through getters; it has no setters.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a question asked on an exam point. */
public class DeliverExamPointAddAnswer {
    private String content;
    private String id;
    private String img;
    private int reward;

    /**
     * Argument order is id, content, img, reward; id is a String while reward is an int.
     */
    public DeliverExamPointAddAnswer(String id, String content, String img, int reward) {
        this.id = id;
        this.content = content;
        this.img = img;
        this.reward = reward;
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

    public int getReward() {
        return reward;
    }
}
