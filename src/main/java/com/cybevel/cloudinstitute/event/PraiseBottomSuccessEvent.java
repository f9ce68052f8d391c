/*
 * Immutable pair of an int like and a User, both set by the constructor; the User is kept by
 * reference.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.User;

/** EventBus event: praise bottom success. */
public class PraiseBottomSuccessEvent {
    private int like;
    private User user;

    public PraiseBottomSuccessEvent(int like, User user) {
        this.like = like;
        this.user = user;
    }

    public int getLike() {
        return like;
    }

    public User getUser() {
        return user;
    }
}
