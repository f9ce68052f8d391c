/*
 * Renders a chapter group in the exam point tree and builds its children, one ExamPointSecondItem
 * per entry of the chapter's package list. Binding sets the chapter title and a switch icon that
 * follows the expanded state. It also wires a mock exam link: a click opens
 * ExamPointModuleActivity for this chapter, or sends the user to sign in when no one is logged in.
 */
package com.cybevel.cloudinstitute.model.ExamPointModel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BookPackageBean;
import com.cybevel.cloudinstitute.ui.activity.ExamPointModuleActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItemGroup;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

import java.util.List;

public class ExamPointTreeParent extends TreeItemGroup<BookPackageBean> {
    @Override
    protected int initLayoutId() {
        return R.layout.item_tree_layout;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

    }

    @Override
    protected List<? extends BaseItem> initChildsList(BookPackageBean data) {
        // The children come from getData() rather than the parameter, and the factory turns each
        // package list entry into one child row.
        return ItemFactory.createItemList(getData().getPackageList(), ExamPointSecondItem.class);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.parentName, getData().getTitle());
        holder.setBackgroundRes(R.id.iv_switch, isExpand() ? R.drawable.study_icon_open2 : R.drawable.study_icon_open1);
        //模拟考试
        if (getData().isShowModuleTest()) {
            // The mock exam entry is shown only for chapters that have one, and hidden otherwise.
            holder.setVisible(R.id.tv_module_exam, true);
        } else {
            holder.setVisible(R.id.tv_module_exam, false);
        }
        // The listener is replaced on every bind and reads getData() when clicked, so the chapter
        // id sent is that of the data bound at click time.
        holder.setOnClickListener(R.id.tv_module_exam, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the link is clicked, not when the row is bound, so logging
                // in later takes effect without rebinding.
                if (BaseApplication.getInstance().isLogin()) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, ExamPointModuleActivity.class);
                    intent.putExtra("chapterId", getData().getId());
                    context.startActivity(intent);
                } else {
                    IntentUtils.startSignInActivity(v.getContext());
                }
            }
        });
    }

    @Override
    public boolean canExpandOrCollapse() {
        return false;
    }
}
