/*
 * Lists recharge packages and drives their purchase. A row's buy button opens a QuickPayDialog
 * built from that package. The dialog reports the chosen pay type into selectedPayType and routes
 * its button clicks to onBuyClick, which places a WeChat order for type 0 and an Alipay order for
 * any other type. payInfo, payDialog and selectedPayType are shared by all rows and rebuilt each
 * time a dialog opens, so the most recently opened dialog decides what is paid. The AliPayHandler
 * given to the constructor is handed to AliPayUtils for each Alipay order.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.alipay.sdk.pay.demo.AliPayUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.DiscountInfo;
import com.cybevel.cloudinstitute.data.PageGold;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.AnalyticsLogger;
import com.cybevel.cloudinstitute.util.analytics.AnalyticsTracker;
import com.cybevel.cloudinstitute.view.dialog.QuickPayDialog;
import com.cybevel.cloudinstitute.wxapi.WXPayHelper;

import java.util.List;

public class RechargeAdapter extends BaseListAdapter<PageGold> {
    private PayInfo payInfo;
    private QuickPayDialog payDialog;
    private int selectedPayType = 0;
    private Activity activity;
    private AliPayHandler aliPayHandler;

    public RechargeAdapter(Activity activity, List<PageGold> list, int itemLayoutId, AliPayHandler aliPayHandler) {
        super(activity, list, itemLayoutId);
        this.activity = activity;
        this.aliPayHandler = aliPayHandler;
    }

    private void showPayDialog(PageGold data) {
        payDialog = new QuickPayDialog(context, 1);
        // The package id becomes the order's id string, and the double fee is narrowed to float
        // for the selling price.
        payInfo = new PayInfo(String.valueOf(data.getId()), 2
                , null, null);
        // Reset so each new dialog starts on the WeChat path until the user picks another type.
        selectedPayType = 0;
        double fee = data.getFee();
        payInfo.setSellingPrice((float) fee);
        payInfo.setGroupName(data.getName());

        int sub = data.getSubtract();
        // A discount is attached only for a nonzero subtract amount; zero clears any discount.
        if (sub != 0) {
            DiscountInfo discountInfo = new DiscountInfo();
            discountInfo.setSubtract(sub);
            payInfo.setDiscount(discountInfo);
        } else {
            payInfo.setDiscount(null);
        }
        payDialog.setData(payInfo);
        payDialog.setCancelable(true);
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setOnQuickOptionformCheckListener(
                new QuickPayDialog.OnQuickOptionFormCheck() {
                    @Override
                    public void onQuickOptionCheck(int payType) {
                        selectedPayType = payType;
                    }
                });
        payDialog.setOnQuickOptionformClickListener(
                new QuickPayDialog.OnQuickOptionFormClick() {
                    @Override
                    public void onQuickOptionClick(View v) {
                        onBuyClick(v);
                    }
                });
        payDialog.show();
    }

    protected void onBuyClick(View v) {
        int id = v.getId();
        // Only the dialog's tv_buy view starts payment; clicks on any other view fall through and
        // do nothing.
        switch (id) {
            case R.id.tv_buy:
                AnalyticsTracker.onEvent("bkt_purchaseimmediately_confirmthewindow_confirmpaymentbutton_click");
                if (payInfo == null) {
                    ToastUtils.showBlueToast("获取订单失败!");
                    return;
                }
                if (selectedPayType == 0) {
                    // The "is_recharge" flag is stored as false before the WeChat order is
                    // requested.
                    SpUtil.putBoolean(context, "is_recharge", "is_recharge", false);
                    WXPayHelper.getInstance(context).getWxOrederToPay(payInfo);
                } else {
                    new AliPayUtils(activity, aliPayHandler).getCreatePayOrder(payInfo);
                }
                break;
        }
    }

    @Override
    public void convert(CommonViewHolder holder, final PageGold data) {
        holder.setText(R.id.tv_item_card, String.valueOf(data.getGold()));
        holder.setText(R.id.tv_item_present, "送" + String.valueOf(data.getGive_gold()));
        holder.setText(R.id.tv_rmb, StringUtils.formatPrice(String.valueOf(data.getFee())));

        TextView tv_item_discount = (TextView) holder.getView(R.id.tv_item_discount);
        int subtract = data.getSubtract();
        // A zero subtract makes the discount label INVISIBLE rather than GONE, so the row keeps
        // its layout space; a subtract of 5 reads "优惠券: 减￥" followed by formatPrice("5").
        if (subtract == 0) {
            tv_item_discount.setVisibility(View.INVISIBLE);
        } else {
            tv_item_discount.setVisibility(View.VISIBLE);
            tv_item_discount.setText(("优惠券: 减￥" + StringUtils.formatPrice(String.valueOf(subtract))));
        }
        Button btn_buy = (Button) holder.getView(R.id.btn_buy);
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.onEvent("bkt_personaihomepage_rechargebutton_click");
                // Each tap logs the analytics event and builds a fresh dialog and order for this
                // row's package.
                showPayDialog(data);
            }
        });
    }
}
