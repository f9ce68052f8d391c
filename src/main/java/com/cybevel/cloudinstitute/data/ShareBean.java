/*
 * Content for sharing one item: titles, a subtitle, link and icon addresses, a share id, an exam
 * countdown and a DeliverShareCircle. These are read from a reply and can then be adjusted in code
 * through setters. ShareBitmapBean extends it with a picture drawn from a view.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: share bean. */
public class ShareBean implements Serializable {
    private int code;
    /**
     * Has a setter but no getter, so code outside this class cannot read it back; it is still
     * mapped by field name along with the rest of the bean.
     */
    private DeliverShareCircle deliver;
    private int examCountdown;
    private String iconUrl;
    private String linkShowTitle;
    private String shareId;
    private String shareUrl;
    private String showSubtitle;
    private String showTitle;
    private String sinaIconUrl;
    private String wxCoverPath;
    /**
     * The only text field without a setter, so its value can come only from the reply.
     */
    private String wxTimelineTitle;

    public int getCode() {
        return code;
    }

    /**
     * The code is settable, so a bean built in code can carry a status the same way a parsed one
     * does.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setDeliver(DeliverShareCircle deliver) {
        this.deliver = deliver;
    }

    public int getExamCountdown() {
        return examCountdown;
    }

    public void setExamCountdown(int examCountdown) {
        this.examCountdown = examCountdown;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkShowTitle() {
        return linkShowTitle;
    }

    public void setLinkShowTitle(String linkShowTitle) {
        this.linkShowTitle = linkShowTitle;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShowSubtitle() {
        return showSubtitle;
    }

    public void setShowSubtitle(String showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getSinaIconUrl() {
        return sinaIconUrl;
    }

    public void setSinaIconUrl(String sinaIconUrl) {
        this.sinaIconUrl = sinaIconUrl;
    }

    public String getWxCoverPath() {
        return wxCoverPath;
    }

    public void setWxCoverPath(String wxCoverPath) {
        this.wxCoverPath = wxCoverPath;
    }

    public String getWxTimelineTitle() {
        return wxTimelineTitle;
    }
}
