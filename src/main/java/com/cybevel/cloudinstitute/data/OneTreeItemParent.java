/*
 * Binds one ErrorCategory into a tree list row, using item_child_layout and filling two text views
 * from the category.
 */
package com.cybevel.cloudinstitute.data;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

/**
 * A cell of a result's error distribution: one knowledge category and how many of its questions
 * were answered wrong.
 */
public class OneTreeItemParent extends TreeItem<ErrorCategory> {

    /**
     * Returns the layout resource used for this item's rows.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.item_child_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // getData() must be set before binding, or these calls fail on null.
        holder.setText(R.id.child_name, getData().getName());
        // The int count is turned into text first; for example, a count of 3 is shown as "3".
        holder.setText(R.id.child_count, String.valueOf(getData().getCount()));
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
    }
}
