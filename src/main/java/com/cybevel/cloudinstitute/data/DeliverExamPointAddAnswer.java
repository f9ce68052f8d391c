package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: deliver exam point add answer. */
public class DeliverExamPointAddAnswer {
    private String content;
    private String id;
    private String img;
    private int reward;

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
