/*
 * One row of a package list: id, title, weight, counts of grasped and total test items, a bought
 * flag, a share lock flag, and where to continue. Unlike most beans here it has setters for id,
 * packageBuyed, shareLock and title, so callers can update a row in place after it is parsed.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: package page list. */
public class PackagePageList implements Serializable {
    private int graspTestitemsCount;
    private int id;
    /**
     * Its type is nested in PageTestItemBean; the getter returns null when the key is absent.
     */
    private PageTestItemBean.ContinueTestitems continueTestitems;
    /**
     * An int, not a boolean, and settable, so a caller can change it locally without a new reply.
     */
    private int packageBuyed;
    private int packageTestitemsCount;
    /**
     * A boolean read with isShareLock and written with setShareLock.
     */
    private boolean shareLock;
    private String title;
    private float weight;

    public int getGraspTestitemsCount() {
        return graspTestitemsCount;
    }

    public PageTestItemBean.ContinueTestitems getContinueTestitems() {
        return continueTestitems;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackageBuyed() {
        return packageBuyed;
    }

    public void setPackageBuyed(int packageBuyed) {
        this.packageBuyed = packageBuyed;
    }

    public int getPackageTestitemsCount() {
        return packageTestitemsCount;
    }

    public boolean isShareLock() {
        return shareLock;
    }

    public void setShareLock(boolean shareLock) {
        this.shareLock = shareLock;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getWeight() {
        return weight;
    }
}
