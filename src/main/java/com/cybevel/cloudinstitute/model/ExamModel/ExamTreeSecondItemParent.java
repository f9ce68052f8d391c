/*
 * Renders a second-level node of the exam tree from a BookPackageList. It acts as a group when the
 * package has a chapter list and as a plain row otherwise. initLayoutId, initChildsList and
 * onBindViewHolder all test the same null check, so the chosen layout matches the view ids that
 * get filled. Clicking any such node posts an ErrorExamEvent on the default EventBus.
 */
package com.cybevel.cloudinstitute.model.ExamModel;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.BookPackageList;
import com.cybevel.cloudinstitute.data.Chapter;
import com.cybevel.cloudinstitute.event.ErrorExamEvent;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItemGroup;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ExamTreeSecondItemParent extends TreeItemGroup<BookPackageList> {
    @Override
    protected int initLayoutId() {
        if (data.getChapterList() != null) {
            return R.layout.item_secondgroup_layout;
        }
        return R.layout.item_child_layout;
    }

    @Override
    public boolean canExpandOrCollapse() {
        return false;
    }

    @Override
    protected List<? extends BaseItem> initChildsList(BookPackageList data) {
        if (data.getChapterList() != null) {
            List<Chapter> chapterList = data.getChapterList();
            return ItemFactory.createTreeItemList(chapterList, ExamSecondItem.class, this);
        }
        // Without a chapter list the node has no children, which matches the child layout picked
        // in initLayoutId.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (data.getChapterList() != null) {
            //二级
            holder.setText(R.id.parentTitle, getData().getTitle());

            //箭头设置
            if (isExpand()) {
                holder.setVisible(R.id.tvBottomLine, true);
                holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull2_hig);
            } else {
                // The bottom line is shown in both states; only the arrow icon changes with
                // expansion.
                holder.setVisible(R.id.tvBottomLine, true);
                holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull2_nor);
            }
        } else {
            holder.setText(R.id.child_name, getData().getTitle());
        }
    }


    @Override
    public void onClick() {
        // The event carries the package id and title and is posted after the base click handling,
        // for group and plain rows alike.
        super.onClick();
        EventBus.getDefault().post(new ErrorExamEvent(data.getId(), data.getTitle()));
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

    }
}
