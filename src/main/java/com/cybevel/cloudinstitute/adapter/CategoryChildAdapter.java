/*
 * Binds each CategoryChild to one item_category_child row by putting its name in tv_category_name.
 * BaseListAdapter keeps the list and calls convert for each row it draws.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.CategoryChild;

import java.util.List;

/**
 * The rows of the subject switcher on the home screen: one name per row.
 */
public class CategoryChildAdapter extends BaseListAdapter<CategoryChild> {

    public CategoryChildAdapter(Context context, List<CategoryChild> items) {
        super(context, items, R.layout.item_category_child);
    }

    @Override
    public void convert(CommonViewHolder holder, CategoryChild item) {
        // The name is all a row shows; this adapter sets no click handling.
        holder.setText(R.id.tv_category_name, item.getName());
    }
}
