/*
 * Builds the top level of the exam tree from a CategoryListData. The tree framework asks
 * initChildsList for children, which become ExamTreeSecondItemParent items when book packages
 * exist, or ExamSecondItem leaves when only chapters exist. When both lists have entries,
 * setBookPackage first copies each chapter into the package list so that both kinds show at the
 * second level. onBindViewHolder draws the header from the same data and switches the arrow and
 * bottom line on the expanded state.
 */
package com.cybevel.cloudinstitute.model.ExamModel;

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
    public boolean canExpandOrCollapse() {
        return false;
    }

    @Override
    protected List<? extends BaseItem> initChildsList(CategoryListData data) {
        // Stays null when neither list has entries, so a category with no packages and no chapters
        // yields no children.
        List<? extends BaseItem> itemList = null;

        if (data.getRlBookPackageList() != null && data.getRlBookPackageList().size() > 0) {
            //第一种情况，有二级

            if (data.getChapterList() != null && data.getChapterList().size() > 0) {
                //一级中也有元素，需要把一级的放到二级的处理
                setBookPackage();
            }

            List<BookPackageList> rlList = data.getRlBookPackageList();

            // For example, 2 packages plus 3 chapters give 5 package items here, with the 3
            // converted chapters last, because setBookPackage appends after the existing entries.
            itemList = ItemFactory.createTreeItemList(rlList, ExamTreeSecondItemParent.class, this);
        } else if (data.getChapterList() != null && data.getChapterList().size() > 0) {
            //第二种情况，没有二级有练习
            List<Chapter> chapterList = data.getChapterList();
            itemList = ItemFactory.createTreeItemList(chapterList, ExamSecondItem.class, this);
        }
        return itemList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.parentName, getData().getParentName() + " > " + getData().getName());

        //章节
        holder.setText(R.id.group_count, getData().getCountChapter()+"章节");
        //箭头设置
        if (isExpand()) {
            holder.setVisible(R.id.tvBottomLine, true);
            holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull_hig);
        } else {
            holder.setVisible(R.id.tvBottomLine, false);
            holder.setBackgroundRes(R.id.iv_switch, R.drawable.icon_pull_nor);
        }
    }

    /**
     * Changes the data's own package list in place. Each converted entry carries only the id,
     * title and collect count, and no chapter list is set on it.
     */
    private void setBookPackage() {

        for (int i = 0; i < data.getChapterList().size(); i++) {
            BookPackageList bookPackageList = new BookPackageList();
            Chapter chapter = data.getChapterList().get(i);
            bookPackageList.setId(chapter.getId());
            bookPackageList.setTitle(chapter.getTitle());
            bookPackageList.setCountCollect(chapter.getCountCollect());
            data.getRlBookPackageList().add(bookPackageList);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

    }
}
