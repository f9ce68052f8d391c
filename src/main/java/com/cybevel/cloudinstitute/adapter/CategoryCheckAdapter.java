/*
 * Shows a list of CategoryChild options. Each row's text colour, CheckBox state and CheckBox
 * background follow the item's selected flag. The constructor's flag chooses between multi-select
 * and radio-style icons. getSelectedChildren scans the adapter's items for entries whose flag is
 * 1. Nothing in this class changes the flag; rows only reflect it when bound.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性栏适配器
 */
public class CategoryCheckAdapter extends BaseListAdapter<CategoryChild> {
    private boolean multiSelect;

    public CategoryCheckAdapter(Context context, boolean multiSelect, List<CategoryChild> items, int layoutId) {
        super(context, items, layoutId);
        this.multiSelect = multiSelect;
    }

    /**
     * Builds a new list on each call, in item order. A null item list gives an empty result, and
     * null entries are skipped.
     */
    public ArrayList<CategoryChild> getSelectedChildren() {
        ArrayList<CategoryChild> selectedChildren = new ArrayList<>();
        if (items == null) {
            return selectedChildren;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            CategoryChild categoryChild = items.get(i);
            if (categoryChild != null && categoryChild.isSelected() == 1) {
                selectedChildren.add(categoryChild);
            }
        }
        return selectedChildren;
    }

    @Override
    public void convert(CommonViewHolder holder, CategoryChild item) {
        TextView tvPropertyName = (TextView) holder.getView(R.id.tv_category_name);
        CheckBox ckStudyCategory = (CheckBox) holder.getView(R.id.ch_category);
        // A null item leaves the row as it was.
        if (item != null) {
            int drawableId;
            String name = item.getName();
            if (!StringUtils.isEmpty(name)) {
                tvPropertyName.setText(name);
            }
            if (item.isSelected() == 1) {
                tvPropertyName.setTextColor(ResourceUtils.getColorById(R.color.c_register_code_on));
                ckStudyCategory.setChecked(true);
                // Selected and unselected states each pick a multi-select or radio icon. The icon
                // is applied as the CheckBox background below, not as its button.
                drawableId = multiSelect ? R.drawable.icon_choice_multiselect2 :
                        R.drawable.icon_choice_radio2;
            } else {
                tvPropertyName.setTextColor(ResourceUtils.getColorById(R.color.text_0));
                ckStudyCategory.setChecked(false);
                drawableId = multiSelect ? R.drawable.icon_choice_multiselect1 :
                        R.drawable.icon_choice_radio1;
            }
            ckStudyCategory.setBackgroundResource(drawableId);
        }
    }
}
