/*
 * Lists membership entries, handing each entry's data to the MemberShipItemView inside its row,
 * which does all of the drawing.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.MyMemberShipItemData;
import com.cybevel.cloudinstitute.view.MemberShipItemView;

import java.util.List;

public class MemberShipAdapter extends BaseListAdapter<MyMemberShipItemData> {

    public MemberShipAdapter(Context context, List<MyMemberShipItemData> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, MyMemberShipItemData memberShipItemData) {
        // A null entry returns early and leaves the row's view untouched from its previous bind.
        if (memberShipItemData == null) {
            return;
        }
        MemberShipItemView itemView = (MemberShipItemView) holder.getView(R.id.memberShipView);
        itemView.setMemberShipItemData(memberShipItemData);
    }
}
