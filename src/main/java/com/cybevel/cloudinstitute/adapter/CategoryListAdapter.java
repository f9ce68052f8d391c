/*
 * Binds each CategoryChildList to a row with its name, the first child's name as a subtitle, and
 * an icon loaded from the server base address with a placeholder.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

public class CategoryListAdapter extends BaseListAdapter<CategoryChildList> {

    public CategoryListAdapter(Context context, List<CategoryChildList> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, CategoryChildList item) {
        holder.setText(R.id.tv_tab1_lsv1, item.getName());
        // A null or empty child list gives an empty subtitle instead of throwing.
        String name = (item.getChildList() != null && item.getChildList().size() > 0 ? item.getChildList().get(0).getName() : "");
        holder.setText(R.id.tv_tab1_lsv2, name);
        ImageView ivTab1Lsv = (ImageView) holder.getView(R.id.iv_tab1_lsv);
        ImageLoader.load(context, ApiUrls.baseUrl + item.getIcon(), ivTab1Lsv, R.drawable.interest_classes);
    }


}
