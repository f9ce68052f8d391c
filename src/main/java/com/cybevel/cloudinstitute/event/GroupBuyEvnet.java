/*
 * Mutable holder of a groupUrl, an introduction and an int type, each filled by its own setter;
 * any field never set stays null or 0.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: group buy. */
public class GroupBuyEvnet {
    private String groupUrl;
    private String introduction;
    private int type;

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
