/*
 * Withdrawal request screen. It loads the balance, fee rate and notice lines from UserCashModel,
 * updates the fee and received-amount labels as the amount is typed, and submits the request.
 * getWithdrawSelectSucced stores the loaded data in selectData; onTextChanged and the commit
 * button need it before they go past their empty check. A submission needs a whole amount of at
 * least 10 that is not above the balance. Without an Alipay binding, authorization starts first
 * and the request is posted from onShowAuthCode. A result with code 1 shows a dialog that posts
 * WithdrawSuccedEvent and closes the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.AuthUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityWithdrawBinding2;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.AuthCallback;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.WithdrawSelectData;
import com.cybevel.cloudinstitute.event.WithdrawSuccedEvent;
import com.cybevel.cloudinstitute.model.ResultsModel.UserCashModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class WithdrawActivity extends DataBindingBaseActivity<ActivityWithdrawBinding2> implements
        TextWatcher, AuthCallback,
        UserCashModel.GetWithdrawSelectInterface,
        UserCashModel.PostWithdrawInterface {

    private UserCashModel cashModel;

    /**
     * null until getWithdrawSelectSucced; while it is null, typing shows no fee and the commit
     * button returns without a message.
     */
    private WithdrawSelectData selectData;

    /**
     * Recomputed on each valid edit, e.g. 100 at rate "0.6" gives a fee of 0.60 and a received
     * amount of 99.40.
     */
    private double serviceFee;
    private double receiveAmount;
    /**
     * Parsed on commit and kept in a field so the post made after authorization sends the amount
     * that was checked.
     */
    private int withdrawAmount;

    private void loadWithdrawSelect() {
        cashModel.getCashWithdrawSelect(this);
    }

    /**
     * Notes are appended to binding.llWarm without clearing it, so a second call would add them
     * again.
     */
    private void showWithdrawSelect(WithdrawSelectData selectData) {
        binding.tvBalance.setText(selectData.getBalance() + "元");
        binding.tvRate.setText("平台服务费（费率：" + selectData.getRate() + "%）");
        if (null != selectData.getWarm_t() && selectData.getWarm_t().size() > 0) {
            for (String str : selectData.getWarm_t()) {
                TextView warmView = new TextView(this);
                warmView.setText(str);
                warmView.setPadding(15, 15, 15, 15);
                binding.llWarm.addView(warmView);
            }
        }
    }

    private void initModel() {
        cashModel = new UserCashModel();
    }

    private void initListeners() {
        binding.btnCommit.setOnClickListener(this);
        binding.etAmount.addTextChangedListener(this);
    }

    /**
     * Reads the rate from selectData, so it can only run after the select data has arrived; the
     * amount goes as a whole-number string.
     */
    private void postWithdraw() {
        cashModel.postWithdraw(String.valueOf(withdrawAmount), selectData.getRate(), this);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void getWithdrawSelectFaild(WithdrawSelectData info) {

    }

    @Override
    public void getWithdrawSelectSucced(WithdrawSelectData info) {
        // Later edits and commits are checked against this data.
        selectData = info;
        showWithdrawSelect(info);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Checks run in order: empty text, an amount below 10, missing select data, then an amount
        // above the balance. For example, with a balance of 50 an entry of 60 shows the limit
        // message. With all checks passed, a bound account posts at once and an unbound one starts
        // authorization.
        switch (view.getId()) {
            case R.id.btn_commit:
                String amountStr = binding.etAmount.getText().toString();
                if (StringUtils.isEmpty(amountStr)) {
                    ToastUtils.showSystemToast(WithdrawActivity.this, "请输入提现金额");
                } else {
                    withdrawAmount = Integer.parseInt(amountStr);
                    if (withdrawAmount < 10) {
                        ToastUtils.showSystemToast(WithdrawActivity.this, "请输入9以上的整数");
                    } else if (null == selectData) {
                        return;
                    } else if (withdrawAmount > selectData.getBalance()) {
                        binding.tvError.setVisibility(View.VISIBLE);
                        binding.tvError.setText("提现现金不能超过" + selectData.getBalance() + "元");
                    } else {
                        if (selectData.isHas_authorization_binding()) {
                            if (withdrawAmount > selectData.getBalance()) {
                                binding.tvError.setVisibility(View.VISIBLE);
                                binding.tvError.setText("提现现金不能超过" + selectData.getBalance() + "元");
                            } else {
                                postWithdraw();
                            }
                        } else {
                            ToastUtils.showSystemToast(WithdrawActivity.this, "您还没有绑定支付宝，正在绑定...");
                            // AuthUtils reports back through this activity's AuthCallback methods,
                            // and onShowAuthCode then posts the withdrawal.
                            AuthUtils authUtils = new AuthUtils(this, true);
                            authUtils.authV2(this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现申请");

        initListeners();
        initModel();
        loadWithdrawSelect();
    }

    @Override
    public void onFaild(BaseCodeMsg baseCodeMsg) {

    }

    @Override
    public void onFailed() {

    }

    /**
     * Reached after authorization; the message is ignored and the amount checked at commit is
     * posted.
     */
    @Override
    public void onShowAuthCode(String msg) {
        postWithdraw();
    }

    @Override
    public void onSucced(BaseCodeMsg baseCodeMsg) {
        // Code 1 shows the server message in a dialog whose button posts WithdrawSuccedEvent for
        // other listeners and closes this screen. Codes 0 and 10004 show the message as a toast,
        // and other codes show nothing.
        switch (baseCodeMsg.getCode()) {
            case 1:
                CustomDialog.Builder builder = new CustomDialog.Builder(context)
                        .setMessage(baseCodeMsg.getMsg())
                        .setTitle("温馨提示")
                        .setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(new WithdrawSuccedEvent());
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.create().show();
                break;
            case 0:
            case 10004:
                ToastUtils.showSystemToast(WithdrawActivity.this, baseCodeMsg.getMsg());
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit. Once shown, the over-balance message in binding.tvError is never
        // hidden again here, and an over-balance entry leaves the previous fee labels in place.
        if (StringUtils.isEmpty(charSequence.toString())) {
            ToastUtils.showSystemToast(WithdrawActivity.this, "请输入提现金额");
            binding.tvFee.setText("0元");
            binding.tvReceive.setText("0元");
        } else if (null == selectData) {
            return;
        } else if (Integer.parseInt(charSequence.toString()) > selectData.getBalance()) {
            binding.tvError.setVisibility(View.VISIBLE);
            binding.tvError.setText("提现现金不能超过" + selectData.getBalance() + "元");
        } else {
            // The rate string is a percentage, so "0.6" becomes 0.006. An entry of 250 then gives
            // a fee of 1.50 and a received amount of 248.50, each shown with two decimals.
            Double rate = Double.parseDouble(selectData.getRate())/100 ;
            serviceFee = Integer.parseInt(charSequence.toString()) * rate;
            binding.tvFee.setText(String.format("%.2f", serviceFee) + "元");

            receiveAmount = Integer.parseInt(charSequence.toString()) - serviceFee;
            binding.tvReceive.setText(String.format("%.2f",receiveAmount) + "元");
        }
    }
}
