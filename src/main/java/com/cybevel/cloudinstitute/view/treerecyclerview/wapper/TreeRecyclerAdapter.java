/*
 * Flattens a tree of BaseItem objects into the rows the base adapter shows. setDatas opens groups
 * as type asks and hands the flattened list to the base class; a group click toggles that group
 * and rebuilds the list from the same top items. type is read only in setDatas, so setType must be
 * called before setDatas to have an effect.
 */
package com.cybevel.cloudinstitute.view.treerecyclerview.wapper;

import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of items as a list: the top items, and under each open group its children. A
 * click on a group opens or closes it; a click on any other item goes to the item click
 * listener.
 */
public class TreeRecyclerAdapter<T extends BaseItem> extends BaseRecyclerAdapter<T> {
    /**
     * The caller's list itself, not a copy; every rebuild walks it.
     */
    private List<T> topItems = new ArrayList<T>();
    private TreeRecyclerViewType type = TreeRecyclerViewType.SHOW_DEFAULT;

    public void setType(TreeRecyclerViewType type) {
        this.type = type;
    }

    @Override
    public void setDatas(List<T> datas) {
        // Null shows an empty list rather than failing.
        topItems = datas == null ? new ArrayList<T>() : datas;
        for (int i = 0; i < topItems.size(); i++) {
            if (type == TreeRecyclerViewType.SHOW_ALL) {
                expandAll(topItems.get(i));
            } else if (type == TreeRecyclerViewType.EXPAND_SHOW_FIRST && i == 0 && topItems.get(i) instanceof TreeItemGroup) {
                ((TreeItemGroup) topItems.get(i)).onExpand();
            }
        }
        super.setDatas(visibleItems());
    }

    @Override
    protected void onItemClick(ViewHolder holder, T item, int position) {
        if (item instanceof TreeItemGroup) {
            item.onClick();
            // Rebuilt after the toggle, so a closing group's whole subtree leaves the list at
            // once.
            datas = visibleItems();
            notifyDataSetChanged();
        } else {
            super.onItemClick(holder, item, position);
        }
    }

    private void expandAll(BaseItem item) {
        if (item instanceof TreeItemGroup) {
            TreeItemGroup group = (TreeItemGroup) item;
            group.onExpand();
            // A group with no child list is still opened; it just has nothing to walk.
            if (group.getChilds() != null) {
                for (Object child : group.getChilds()) {
                    expandAll((BaseItem) child);
                }
            }
        }
    }

    private List<T> visibleItems() {
        List<T> items = new ArrayList<T>();
        // Parent before children: A (open: a1, a2) followed by B (closed: b1) gives A, a1, a2, B.
        for (T item : topItems) {
            addVisible(item, items);
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private void addVisible(BaseItem item, List<T> items) {
        items.add((T) item);
        // A closed group hides all its descendants, even groups below it that are open.
        if (item instanceof TreeItemGroup && ((TreeItemGroup) item).isExpand() && ((TreeItemGroup) item).getChilds() != null) {
            for (Object child : ((TreeItemGroup) item).getChilds()) {
                addVisible((BaseItem) child, items);
            }
        }
    }
}
