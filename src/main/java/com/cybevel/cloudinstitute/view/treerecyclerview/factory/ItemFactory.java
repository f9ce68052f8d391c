/*
 * Creates one item per list element through the class's no-argument constructor, sets the parent
 * first when the item is a TreeItem, then the data, and returns the items in list order.
 */
package com.cybevel.cloudinstitute.view.treerecyclerview.factory;

import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each element of a data list in a new item of the given class.
 */
public class ItemFactory {

    public static List<BaseItem> createItemList(List<?> list, Class<? extends BaseItem> itemClass) {
        return createTreeItemList(list, itemClass, null);
    }

    /** As createItemList, with each item placed under the given group. */
    public static List<BaseItem> createTreeItemList(List<?> list, Class<? extends BaseItem> itemClass, TreeItemGroup parent) {
        List<BaseItem> items = new ArrayList<BaseItem>();
        // A null list gives an empty list, never null.
        if (list == null) {
            return items;
        }
        for (Object data : list) {
            BaseItem item;
            try {
                item = itemClass.newInstance();
            } catch (Exception e) {
                // A class with no accessible no-argument constructor, or an abstract one, fails
                // here on the first element.
                throw new IllegalArgumentException("cannot create " + itemClass.getName(), e);
            }
            // The parent is set before setData, so a group building its children in setData
            // already has its own parent.
            if (item instanceof TreeItem) {
                ((TreeItem) item).setParentItem(parent);
            }
            item.setData(data);
            items.add(item);
        }
        return items;
    }
}
