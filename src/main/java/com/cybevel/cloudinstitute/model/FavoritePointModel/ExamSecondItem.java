/*
 * Reuses the exam tree's chapter row binding and only rewrites the child_count text after it.
 */
package com.cybevel.cloudinstitute.model.FavoritePointModel;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

/**
 * Chapter row of the favourites tree with its count of favourite exam points; a click goes to
 * the adapter's listener with the Chapter as the item's data.
 */
public class ExamSecondItem extends com.cybevel.cloudinstitute.model.ExamModel.ExamSecondItem {

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs after super so it replaces the count the parent wrote; e.g. a getCountCollect() of
        // 12 shows "共12考点".
        holder.setText(R.id.child_count, "共" + getData().getCountCollect() + "考点");
    }
}
