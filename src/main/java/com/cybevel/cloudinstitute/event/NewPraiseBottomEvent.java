/*
 * Carries praiseId and an int like from the constructor, plus a User that stays null until setUser
 * is called, because the constructor does not take one.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.User;

/** EventBus event: new praise bottom. */
public class NewPraiseBottomEvent {
    private int like;
    private int praiseId;
    private User user;

    public NewPraiseBottomEvent(int praiseId, int like) {
        this.praiseId = praiseId;
        this.like = like;
    }

    public int getLike() {
        return like;
    }

    public int getPraiseId() {
        return praiseId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
