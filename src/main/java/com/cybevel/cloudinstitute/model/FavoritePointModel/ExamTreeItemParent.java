/*
 * Builds the top level of the favorite points tree, one group per category, labelled "parent >
 * name". Its children are either book package groups or chapter items. When a category has both
 * book packages and chapters, the chapters are first copied into the package list as extra
 * entries, so both show up as ExamTreeSecondItemParent rows.
 */
package com.cybevel.cloudinstitute.model.FavoritePointModel;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.BookPackageList;
import com.cybevel.cloudinstitute.data.CategoryListData;
import com.cybevel.cloudinstitute.data.Chapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItemGroup;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

import java.util.List;

public class ExamTreeItemParent extends TreeItemGroup<CategoryListData> {
    @Override
    protected int initLayoutId() {
        return R.layout.item_group_layout;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

    }

    @Override
    protected List<? extends BaseItem> initChildsList(CategoryListData data) {
        // Book packages take priority. A non-empty package list yields ExamTreeSecondItemParent
        // children, chapters alone yield ExamSecondItem children, and a category with neither
        // returns null.
        if (data.getRlBookPackageList() != null && data.getRlBookPackageList().size() > 0) {
            if (data.getChapterList() != null && data.getChapterList().size() > 0) {
                // This adds to the list held by data, so each run of initChildsList appends the
                // chapters again.
                setBookPackage();
            }
            return ItemFactory.createTreeItemList(data.getRlBookPackageList(), ExamTreeSecondItemParent.class, this);
        } else {
            if (data.getChapterList() != null && data.getChapterList().size() > 0) {
                return ItemFactory.createTreeItemList(data.getChapterList(), ExamSecondItem.class, this);
            } else {
                return null;
            }

        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // A parent name "A" and a name "B" show as "A > B".
        holder.setText(R.id.parentName, getData().getParentName() + " > " + getData().getName());
        // The bottom line and the highlighted icon appear only while the group is expanded.
        if (isExpand()) {
            holder.setVisible(R.id.tvBottomLine, true);
            holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull_hig);
        } else {
            holder.setVisible(R.id.tvBottomLine, false);
            holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull_nor);
        }
    }

    @Override
    public boolean canExpandOrCollapse() {
        return false;
    }

    // Appends each chapter to the book package list as a package entry
    private void setBookPackage() {
        // Each new entry copies only the chapter's id, title and collect count, and entries are
        // appended in chapter order after the existing packages.
        for (int i = 0; i < data.getChapterList().size(); i++) {
            BookPackageList bpl = new BookPackageList();
            Chapter chapter = data.getChapterList().get(i);
            bpl.setId(chapter.getId());
            bpl.setTitle(chapter.getTitle());
            bpl.setCountCollect(chapter.getCountCollect());
            data.getRlBookPackageList().add(bpl);
        }
    }
}
