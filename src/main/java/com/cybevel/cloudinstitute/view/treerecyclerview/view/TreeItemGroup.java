/*
 * setData rebuilds the children from each new data through initChildsList, leaving the open state
 * as it was. onClick flips the state, posting a MobClickEvent on the default EventBus only when
 * opening, and then, unless canExpandOrCollapse returns false, sets every direct child group to
 * the same state; grandchildren are reached only through those children's own onExpand or
 * onCollapse.
 */
package com.cybevel.cloudinstitute.view.treerecyclerview.view;

import com.cybevel.cloudinstitute.event.MobClickEvent;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A tree item with children, built from its data by initChildsList. A click opens or closes it;
 * its children show only while it is open.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<? extends BaseItem> childs;
    /**
     * Starts false, so every group starts closed.
     */
    private boolean expand;

    @Override
    public void setData(D data) {
        super.setData(data);
        childs = initChildsList(data);
    }

    /** The children of this group for its data; null when it has none. */
    protected abstract List<? extends BaseItem> initChildsList(D data);

    public List<? extends BaseItem> getChilds() {
        return childs;
    }

    public boolean isExpand() {
        return expand;
    }

    public void onExpand() {
        expand = true;
    }

    public void onCollapse() {
        expand = false;
    }

    /** Whether opening or closing this group opens or closes its child groups as well. */
    public boolean canExpandOrCollapse() {
        return true;
    }

    @Override
    public void onClick() {
        if (expand) {
            onCollapse();
        } else {
            onExpand();
            EventBus.getDefault().post(new MobClickEvent());
        }
        if (canExpandOrCollapse() && childs != null) {
            for (BaseItem child : childs) {
                if (child instanceof TreeItemGroup) {
                    // Children that are not groups are skipped.
                    if (expand) {
                        ((TreeItemGroup) child).onExpand();
                    } else {
                        ((TreeItemGroup) child).onCollapse();
                    }
                }
            }
        }
    }
}
