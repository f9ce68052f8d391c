/*
 * Binds one package row in the exam point tree. The trailing icon comes from the purchase flag,
 * and the share and recent-study markers are shown or hidden. The title is split into a short tag
 * and a display name, and the row shows the mastered/total count and a weight rating.
 * ExamPointTreeParent builds these rows from a chapter's package list. Binding a row whose data
 * carries continue-test info also expands its parent group.
 */
package com.cybevel.cloudinstitute.model.ExamPointModel;

import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.PageTestItemBean;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.view.treerecyclerview.view.TreeItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

public class ExamPointSecondItem extends TreeItem<PackagePageList> {
    @Override
    protected int initLayoutId() {
        return R.layout.view_exampoint_treelayout;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        //锁加到右边，做成买过的，右边变成一个箭头。
        String tapName = null;
        // Only a purchase flag of exactly 1 counts as bought and gets the arrow. Any other value
        // gets the lock, and only then is the share hint shown or hidden.
        if (getData().getPackageBuyed() == 1) {
            holder.setImageResource(R.id.iv_menu_arrow, R.drawable.icon_next);
        } else {
            holder.setImageResource(R.id.iv_menu_arrow, R.drawable.study_icon_suo);
            if (data.isShareLock()) {
                holder.getView(R.id.tv_share_text).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_share_text).setVisibility(View.GONE);
            }
        }
        PageTestItemBean.ContinueTestitems continueTestitems = data.getContinueTestitems();
        if (continueTestitems != null) {
            // Any continue-test data makes this row ask its parent group to expand, even when its
            // package id is 0 or less, so binding a row can change the parent's state.
            if (getParentItem() != null)
                getParentItem().onExpand();
            if (continueTestitems.getPackage_id() > 0) {
                holder.getView(R.id.tv_lately).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tv_lately).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.tv_lately).setVisibility(View.GONE);
        }
        // Split the title into a short tag and the remaining name
        if (data.getTitle().contains("精华")) {
            holder.setText(R.id.tv_tap, "精华");
            holder.setTextColor(R.id.tv_tap, ResourceUtils.getColorById(R.color.white));
            holder.setBackgroundRes(R.id.tv_tap, R.drawable.bg_yellow_gradient);
            // Without "】", indexOf gives -1, so index becomes 0 and the name is the whole title,
            // trimmed. For "【精华】 总论", index is 4 and the name is "总论".
            int index = data.getTitle().indexOf("】") + 1;
            int length = data.getTitle().length();
            if (data.getTitle().length() > 3 && length > index) {
                tapName = data.getTitle().substring(index, length);
                tapName = tapName.trim();
            } else {
                tapName = data.getTitle();
            }
        } else if (data.getTitle().contains("第") && data.getTitle().indexOf("章", data.getTitle().indexOf("第")) != -1) {
            // The tag is the text between the first "第" and the first "章" after it. For example, "第3章 总论"
            // gives tag "3" and name "总论". Titles with no "章" after "第" go to the later branches.
            int indexOne = data.getTitle().indexOf("第");
            int indexTwo = data.getTitle().indexOf("章", indexOne);
            int length = data.getTitle().length();
            holder.setText(R.id.tv_tap, data.getTitle().substring(indexOne + 1, indexTwo));
            holder.setBackgroundRes(R.id.tv_tap, R.drawable.bg_button_pressed6);
            // Taken together, the two tests mean the length must exceed 4, so a title such as
            // "第3章" keeps its full title as the name.
            if (length > 3 && length - 1 > 3) {
                tapName = data.getTitle().substring(indexTwo + 1, length);
                tapName = tapName.trim();
            } else {
                tapName = data.getTitle();
            }
        } else if (data.getTitle().contains("、")) {
            // Text before the first "、" becomes the tag, so "一、概述" gives tag "一" and name "概述". A
            // title of three characters or fewer keeps the whole title as the name.
            int index = data.getTitle().indexOf("、");
            holder.setText(R.id.tv_tap, data.getTitle().substring(0, index));
            holder.setBackgroundRes(R.id.tv_tap, R.drawable.bg_button_pressed6);
            int length = data.getTitle().length();
            if (length > 2 && length - 1 > 2) {
                tapName = data.getTitle().substring(index + 1, length);
                tapName = tapName.trim();
            } else {
                tapName = data.getTitle();
            }
        } else {
            // With no recognised marker, the tag is just the first character and the name is the
            // unchanged title.
            holder.setText(R.id.tv_tap, data.getTitle().substring(0, 1));
            holder.setBackgroundRes(R.id.tv_tap, R.drawable.bg_button_pressed6);
            tapName = data.getTitle();
        }
        holder.setText(R.id.tv_menu1, tapName);
        // For 3 mastered points out of 10 this reads "掌握考点3/10".
        holder.setText(R.id.tv_menu2, "掌握考点" + getData().getGraspTestitemsCount() + "/" + getData().getPackageTestitemsCount());
        holder.setRating(R.id.rgb_menu, getData().getWeight());
    }
}
