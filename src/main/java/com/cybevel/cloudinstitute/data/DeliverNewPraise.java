/*
 * The constructor sets the user, comment type, target id and likeOrCancel flag; the
 * EssentialListData.DataBean.ListBean is attached afterwards through its setter and stays null
 * until then.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a like or unlike on a notice or essential comment. */
public class DeliverNewPraise {
    private int commentType;
    private EssentialListData.DataBean.ListBean essentialListBean;
    /**
     * One boolean selects between like and cancel; the shown code does not fix which value means
     * which, and commentType is likewise an int defined by the caller.
     */
    private boolean likeOrCancel;
    private int praiseId;
    private User user;

    public DeliverNewPraise(User user, int commentType, int praiseId, boolean likeOrCancel) {
        this.user = user;
        this.commentType = commentType;
        this.praiseId = praiseId;
        this.likeOrCancel = likeOrCancel;
    }

    public int getCommentType() {
        return commentType;
    }

    public EssentialListData.DataBean.ListBean getEssentialListBean() {
        return essentialListBean;
    }

    public void setEssentialListBean(EssentialListData.DataBean.ListBean essentialListBean) {
        this.essentialListBean = essentialListBean;
    }

    public boolean isLikeOrCancel() {
        return likeOrCancel;
    }

    public int getPraiseId() {
        return praiseId;
    }

    public User getUser() {
        return user;
    }
}
