package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: user link bean. */
public class UserLinkBean {
    private boolean click;
    private int commentId;
    private int userId;

    public UserLinkBean(int userId, int commentId) {
        this.userId = userId;
        this.commentId = commentId;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
