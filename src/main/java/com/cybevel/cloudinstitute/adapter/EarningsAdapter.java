/*
 * Binds each ListBean earnings entry to a row showing its name, its creation time as given, and
 * its money amount as text.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.ListBean;

import java.util.List;

public class EarningsAdapter extends BaseListAdapter<ListBean> {

    private int type;

    public EarningsAdapter(Context context, List<ListBean> items, int layoutId, int type) {
        super(context, items, layoutId);
        this.type = type;
    }

    @Override
    public void convert(CommonViewHolder holder, ListBean item) {
        holder.setText(R.id.tv_menu1, item.getEarnings_name());
        holder.setText(R.id.tv_menu2, item.getCreate_time());
        // Concatenation with an empty string turns the money value into a String before it is set.
        holder.setText(R.id.tv_icons, String.valueOf(item.getMoney() + ""));
    }
}
