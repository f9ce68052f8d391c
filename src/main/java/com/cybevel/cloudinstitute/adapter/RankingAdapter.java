/*
 * Binds ranking rows by looking up the name, avatar, rank and count views and handing them, with
 * the item, to RankingModel.setRandItem, which fills them all.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.RankingBean;
import com.cybevel.cloudinstitute.model.RankingModel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RankingAdapter extends BaseListAdapter<RankingBean> {
    public RankingAdapter(Context context, List<RankingBean> items, int layoutId) {
        super(context, items, layoutId);
    }


    @Override
    public void convert(CommonViewHolder holder, RankingBean item) {
        TextView rankNum = (TextView) holder.getView(R.id.name_view);
        RoundedImageView traits = (RoundedImageView) holder.getView(R.id.avatar_view);
        TextView rankinng = (TextView) holder.getView(R.id.rank_view);
        TextView testing = (TextView) holder.getView(R.id.count_view);
        // The views are passed in the order rank_view, name_view, avatar_view, count_view; the
        // local variable names do not match their ids (rankNum holds name_view).
        RankingModel.setRandItem(false, item, rankinng, rankNum, traits, testing);
    }
}
