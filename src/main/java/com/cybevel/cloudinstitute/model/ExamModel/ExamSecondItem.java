/*
 * Binds one Chapter to item_child_layout, putting only its title into child_name.
 */
package com.cybevel.cloudinstitute.model.ExamModel;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Chapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

/**
 * Chapter row of the exam tree, the leaf under a group; a click goes to the adapter's listener
 * with the Chapter as the item's data.
 */
public class ExamSecondItem extends TreeItem<Chapter> {
    @Override
    protected int initLayoutId() {
        return R.layout.item_child_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // getData() must be set before binding, or the getTitle call throws.
        holder.setText(R.id.child_name, getData().getTitle());
    }

    /**
     * Empty override: attaching the row to the window does nothing extra.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

    }
}
