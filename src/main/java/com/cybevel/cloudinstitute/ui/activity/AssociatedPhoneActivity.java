package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.RegexUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.VerifyBean;
import com.cybevel.cloudinstitute.databinding.ActivityAssociatedPhoneBinding;
import com.cybevel.cloudinstitute.event.AssociatedPhoneEvent;
import com.cybevel.cloudinstitute.model.ForgetAndRegisterModel;
import com.cybevel.cloudinstitute.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号: binds a mobile number, checked with an SMS code, to the signed-in account. On
 * success the number is kept on the session user and an AssociatedPhoneEvent carrying the "type"
 * extra (5 when the profile asked, to go on to the password) is posted.
 */
public class AssociatedPhoneActivity extends DataBindingBaseActivity<ActivityAssociatedPhoneBinding> implements
        ForgetAndRegisterModel.VerifyPhoneListener, ForgetAndRegisterModel.ForgetGetCodeInter, ForgetAndRegisterModel.BindMobileListener {
    /** The SMS type of a signed-in user's request; ForgetAndRegisterModel adds the uid for it. */
    private static final int SMS_TYPE_USER = 5;

    private ForgetAndRegisterModel forgetModel;
    private int type;
    private String phone;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_associated_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgetModel = new ForgetAndRegisterModel(this);
        type = getIntent().getIntExtra("type", 0);
        setTitle("绑定手机号");
        binding.tvSendCode.setOnClickListener(this);
        binding.btnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        phone = binding.etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_send_code:
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showCustomToast(this, "请输入正确的手机号");
                    return;
                }
                showWaitDialog();
                forgetModel.verifyCode(String.valueOf(SMS_TYPE_USER), phone, "", this);
                break;
            case R.id.btn_bind:
                String code = binding.etCode.getText().toString().trim();
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showCustomToast(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCustomToast(this, "验证码不能为空!");
                } else {
                    forgetModel.bindMobile(phone, code, this);
                }
                break;
        }
    }

    @Override
    public void verifyPhoneBean(VerifyBean verifyBean) {
        if (verifyBean != null && verifyBean.getCode() == 1) {
            forgetModel.getPhoneCode(SMS_TYPE_USER, phone, "", verifyBean.getKey(), this);
        } else {
            hideWaitDialog();
            ToastUtils.showCustomToast(this, "手机号格式错误!");
        }
    }

    @Override
    public void getPhoneCodeSuccess(String phoneNumber, String inviteCode) {
        binding.tvSendCode.setClickable(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.tvSendCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                binding.tvSendCode.setText("发送验证码");
                binding.tvSendCode.setClickable(true);
            }
        }.start();
    }

    @Override
    public void dismissProgress(boolean dismiss) {
        hideWaitDialog();
    }

    @Override
    public void resetTimerCount(boolean isReset) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    public void bindMobileCallBack(int code) {
        if (code == 1) {
            User user = BaseApplication.getInstance().getUser();
            if (user != null) {
                user.setMobile(phone);
                BaseApplication.getInstance().updateUser(user);
            }
            ToastUtils.showCustomToast(this, "绑定成功");
            AssociatedPhoneEvent event = new AssociatedPhoneEvent();
            event.setType(type);
            EventBus.getDefault().post(event);
            finish();
        } else {
            ToastUtils.showCustomToast(this, "绑定失败，请检查验证码");
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
