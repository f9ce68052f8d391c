package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.util.StringUtils;

/**
 * Bottom dialog to pay for an item with WeChat Pay (pay type 0) or Alipay (pay type 1). The pay
 * type chosen goes to the check listener; the close, cancel and pay buttons go to the click
 * listener, which tells them apart by id (iv_close, rl_cancel, tv_buy), and close the dialog.
 */
public class QuickPayDialog extends Dialog implements View.OnClickListener {

    public interface OnQuickOptionFormCheck {
        void onQuickOptionCheck(int payType);
    }

    public interface OnQuickOptionFormClick {
        void onQuickOptionClick(View v);
    }

    private int type;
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
            float price = payInfo.getSellingPrice();
            if (payInfo.getDiscount() != null) {
                price -= payInfo.getDiscount().getSubtract();
            }
            ((TextView) findViewById(R.id.tv_price)).setText("￥" + StringUtils.formatPrice(String.valueOf(price)));
        }
        ((RadioGroup) findViewById(R.id.rg_pay_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkListener != null) {
                    checkListener.onQuickOptionCheck(checkedId == R.id.rb_wechat ? 0 : 1);
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_cancel).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (clickListener != null) {
            clickListener.onQuickOptionClick(v);
        }
    }
}
