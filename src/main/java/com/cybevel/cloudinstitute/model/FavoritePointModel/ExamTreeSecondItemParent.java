/*
 * Renders a second-level node of the favorite points tree from a BookPackageList. It acts as a
 * group when the entry has a chapter list and as a leaf otherwise. The same null check on
 * getChapterList picks the layout, the children, the bound views and the click behaviour, so all
 * four agree. Clicking a leaf posts a FavoritePointEvent with its id and title on the default
 * EventBus.
 */
package com.cybevel.cloudinstitute.model.FavoritePointModel;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.BookPackageList;
import com.cybevel.cloudinstitute.event.FavoritePointEvent;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItemGroup;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ExamTreeSecondItemParent extends TreeItemGroup<BookPackageList> {
    @Override
    protected int initLayoutId() {
        // This method reads data, so data must already be set when the layout id is requested.
        if (data.getChapterList() != null) {
            return R.layout.item_secondgroup_layout;
        } else {
            return R.layout.item_child_layout;
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

    }

    @Override
    protected List<? extends BaseItem> initChildsList(BookPackageList data) {
        // A non-null chapter list, even an empty one, makes this a group with one ExamSecondItem
        // per chapter.
        if (data.getChapterList() != null) {
            return ItemFactory.createTreeItemList(data.getChapterList(), ExamSecondItem.class, this);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        if (data.getChapterList() != null) {
            holder.setText(R.id.parentTitle, getData().getTitle());
            // Both lines stay visible whether or not the group is expanded; only the switch icon
            // changes.
            if (this.isExpand()) {
                holder.setVisible(R.id.tvTopLine, true);
                holder.setVisible(R.id.tvBottomLine, true);
                holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull2_hig);
            } else {
                holder.setVisible(R.id.tvTopLine, true);
                holder.setVisible(R.id.tvBottomLine, true);
                holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull2_nor);
            }
        } else {
            holder.setText(R.id.child_name, getData().getTitle());
            // A collect count of 12 shows as "共12考点".
            holder.setText(R.id.child_count, "共" + getData().getCountCollect() + "考点");
        }
    }

    @Override
    public boolean canExpandOrCollapse() {
        return false;
    }

    @Override
    public void onClick() {
        super.onClick();
        // Groups only run the base click handling, while leaves also post the event carrying their
        // id and title.
        if (data.getChapterList() == null) {
            EventBus.getDefault().post(new FavoritePointEvent(data.getId(), data.getTitle()));
        }
    }
}
