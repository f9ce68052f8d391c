/*
 * Binds earnings log rows: the earnings name with its gold amount, the pay time, and a fee in yuan
 * that stays blank when the fee is 0.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.EarningsLogPage;

import java.util.List;

/**
 * @description 收益日志列表
 */
public class EarningsLogAdapter extends BaseListAdapter<EarningsLogPage.EarningsLogPageBean.ListBean> {

    private int type;

    public EarningsLogAdapter(Context context, List<EarningsLogPage.EarningsLogPageBean.ListBean> items, int layoutId, int type) {
        super(context, items, layoutId);
        this.type = type;
    }

    @Override
    public void convert(CommonViewHolder holder, EarningsLogPage.EarningsLogPageBean.ListBean bean) {
        // Example: name "A" with 30 gold shows "A:30学金币".
        holder.setText(R.id.tv_menu1, bean.getEarningsName() + ":" + bean.getGetGold() + "学金币");
        holder.setText(R.id.tv_menu2, bean.getPayTime());
        String infos;
        // A zero fee leaves the text empty; otherwise the fee is suffixed with "元", e.g. 12 shows
        // "12元".
        if (bean.getFee() == 0) {
            infos = "";
        } else {
            infos = String.valueOf(bean.getFee() + "元");
        }
        holder.setText(R.id.tv_icons, infos);
    }
}
