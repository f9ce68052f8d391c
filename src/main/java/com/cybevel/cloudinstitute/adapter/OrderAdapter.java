/*
 * Fills each row of the caller's layout from an OrderPageBean: the name, the creation time as the
 * server sent it, and the gold amount followed by the coin label.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.OrderPageBean;

import java.util.List;

/**
 * @description 消费记录列表: what the gold was spent on, when, and how much.
 */
public class OrderAdapter extends BaseListAdapter<OrderPageBean> {

    private int type;

    /**
     * The layout passed in must contain tv_menu1, tv_menu2 and tv_icons, which convert fills.
     */
    public OrderAdapter(Context context, List<OrderPageBean> items, int layoutId, int type) {
        super(context, items, layoutId);
        this.type = type;
    }

    @Override
    public void convert(CommonViewHolder holder, OrderPageBean bean) {
        holder.setText(R.id.tv_menu1, bean.getName());
        holder.setText(R.id.tv_menu2, bean.getCreate_time());
        // The amount is joined as text, so a gold of 30 shows as 30 followed by the label.
        holder.setText(R.id.tv_icons, bean.getGold() + "学金币");
    }
}
