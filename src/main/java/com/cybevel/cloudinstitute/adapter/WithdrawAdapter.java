/*
 * Binds withdrawal records to list rows through BaseListAdapter, which supplies a CommonViewHolder
 * for the layout id passed to the constructor and calls convert for each item. The record's status
 * decides what the row shows: 0 shows a pending label, 1 shows success with the out_biz_no text,
 * and 2 shows a refusal label plus a tappable reason that opens a dialog. The withdraw name and
 * creation time are bound for every status.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.WithDrawBean;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import java.util.List;

/**
 * 提现Record
 */

public class WithdrawAdapter extends BaseListAdapter<WithDrawBean.WithdrawList.WithDraw> {

    public WithdrawAdapter(Context context, List<WithDrawBean.WithdrawList.WithDraw> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(final CommonViewHolder helper, final WithDrawBean.WithdrawList.WithDraw withdraw) {
        // Each handled status sets both the destination and the reason views' visibility
        // explicitly, so a recycled row does not keep the previous record's layout.
        switch (withdraw.getStatus()) {
            case 0:
                helper.setText(R.id.tv_withdraw_status, "审核中");
                helper.getView(R.id.tv_withdraw_to).setVisibility(View.GONE);
                helper.getView(R.id.tv_refuse_reason).setVisibility(View.GONE);
                break;
            case 1:
                helper.getView(R.id.tv_withdraw_to).setVisibility(View.VISIBLE);
                // A successful withdrawal shows the record's out_biz_no in the destination field.
                helper.setText(R.id.tv_withdraw_to, withdraw.getOut_biz_no());
                helper.getView(R.id.tv_refuse_reason).setVisibility(View.GONE);
                helper.setText(R.id.tv_withdraw_status, "提现成功");
                break;
            case 2:
                helper.getView(R.id.tv_withdraw_to).setVisibility(View.GONE);
                // A refused record's reason view opens a CustomDialog, built on the context field
                // from BaseListAdapter, that shows getReason() and closes on its single button.
                TextView refuseReason = (TextView) helper.getView(R.id.tv_refuse_reason);
                refuseReason.setVisibility(View.VISIBLE);
                refuseReason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomDialog.Builder(context).setMessage(withdraw.getReason()).setTitle("拒绝原因")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                });
                helper.setText(R.id.tv_withdraw_status, "被拒绝");
                break;
            default:
                break;
        }
        // These two fields are set after the switch, so they are filled in whatever the status.
        helper.setText(R.id.tv_withdraw_count, withdraw.getWithdraw_name());
        helper.setText(R.id.tv_withdraw_time, withdraw.getCreate_time());
    }
}
