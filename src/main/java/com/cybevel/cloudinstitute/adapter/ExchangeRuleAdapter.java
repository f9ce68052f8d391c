/*
 * Shows each exchange rule string in its own list row, using the row binding shared through
 * BaseListAdapter.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.List;

public class ExchangeRuleAdapter extends BaseListAdapter<String> {

    public ExchangeRuleAdapter(Context context, List<String> mList, int mItemLayoutID) {
        super(context, mList, mItemLayoutID);
    }

    @Override
    public void convert(CommonViewHolder holder, String data) {
        // An empty rule sets no text, so the row keeps whatever text its view already holds.
        if (!StringUtils.isEmpty(data)) {
            holder.setText(R.id.tv_item_exchange_rule, data);
        }
    }
}
