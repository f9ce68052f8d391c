/*
 * Gathers the target of a timeline comment: mainId, followId, the user replied to and a
 * TimeLineNewDataBean.DataBean.ListBean row, each set one by one through setters after the
 * implicit constructor.
 */
package com.cybevel.cloudinstitute.data;

/** Parameters of a comment on a timeline post. */
public class DeliverTimeLineDetailComment {
    private int followId;
    /**
     * Holds a reference to the row object, not a copy, so changes made to that row elsewhere are
     * seen through getListBean.
     */
    private TimeLineNewDataBean.DataBean.ListBean listBean;
    private int mainId;
    private String toUserName;

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public TimeLineNewDataBean.DataBean.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(TimeLineNewDataBean.DataBean.ListBean listBean) {
        this.listBean = listBean;
    }

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
