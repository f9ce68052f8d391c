/*
 * Shows the item's name and price from PayInfo, which must be given with setData before the dialog
 * is first shown, since onCreate reads it once. Tapping a payment row checks its radio button,
 * unchecks the other and reports pay type 0 or 1 to the check listener, without closing the
 * dialog. Every tap, row or not, is then passed to the click listener, after any dismiss, so the
 * caller decides what pay and cancel do.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.util.StringUtils;

/**
 * Bottom dialog to pay for an item with WeChat Pay (pay type 0, row rl_payment_w) or Alipay (pay
 * type 1, row rl_payment_z). Tapping a row picks its pay type for the check listener; every tap
 * (rows, close iv_close, cancel rl_cancel, pay tv_buy) goes to the click listener, which tells
 * them apart by id. Close, cancel and pay also close the dialog.
 */
public class QuickPayDialog extends Dialog implements View.OnClickListener {

    public interface OnQuickOptionFormCheck {
        void onQuickOptionCheck(int payType);
    }

    public interface OnQuickOptionFormClick {
        void onQuickOptionClick(View v);
    }

    private int type;
    /**
     * Read only in onCreate; changing it after the dialog was created does not refresh the title
     * or price.
     */
    private PayInfo payInfo;
    private OnQuickOptionFormCheck checkListener;
    private OnQuickOptionFormClick clickListener;

    public QuickPayDialog(Context context) {
        this(context, 0);
    }

    public QuickPayDialog(Context context, int type) {
        super(context, R.style.MyDialogStyle);
        this.type = type;
    }

    public void setData(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setOnQuickOptionformCheckListener(OnQuickOptionFormCheck listener) {
        checkListener = listener;
    }

    public void setOnQuickOptionformClickListener(OnQuickOptionFormClick listener) {
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_pay);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (payInfo != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(payInfo.getGroupName());
            // The shown price is the selling price less the discount's subtract when there is a
            // discount: a selling price of 99 with a subtract of 20 gives 79.0, whose string goes
            // to StringUtils.formatPrice.
            float price = payInfo.getSellingPrice();
            if (payInfo.getDiscount() != null) {
                price -= payInfo.getDiscount().getSubtract();
            }
            ((TextView) findViewById(R.id.tv_price)).setText("￥" + StringUtils.formatPrice(String.valueOf(price)));
        }
        findViewById(R.id.rl_payment_w).setOnClickListener(this);
        findViewById(R.id.rl_payment_z).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_payment_w || v.getId() == R.id.rl_payment_z) {
            // Both radio buttons are set on every row tap, so exactly one stays checked even if
            // none was checked before.
            boolean weChat = v.getId() == R.id.rl_payment_w;
            ((RadioButton) findViewById(R.id.rb_wechat)).setChecked(weChat);
            ((RadioButton) findViewById(R.id.rb_alipay)).setChecked(!weChat);
            if (checkListener != null) {
                checkListener.onQuickOptionCheck(weChat ? 0 : 1);
            }
        } else {
            // Close, cancel and pay dismiss before the click listener runs, so the listener sees a
            // closed dialog.
            dismiss();
        }
        if (clickListener != null) {
            clickListener.onQuickOptionClick(v);
        }
    }
}
