/*
 * Pairs a user id with an avatar string; both have setters, so entries can also be built in code
 * and added to TimelineDetailBean's topPage list.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: timeline like user bean. */
public class TimelineLikeUserBean {
    private String avatar;
    private int userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
