package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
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
import com.cybevel.cloudinstitute.databinding.ActivityForgetpwd2Binding;
import com.cybevel.cloudinstitute.model.ForgetAndRegisterModel;
import com.cybevel.cloudinstitute.util.ToastUtils;

/**
 * 找回密码 / 设置登录密码, first step: the mobile number is checked with an SMS code, then
 * SetPassword takes the new password ("PasswordService" 1 retrieves a forgotten password, 0 sets
 * one for the signed-in user; "UserPhone" is the checked number).
 */
public class RetrievePassword extends DataBindingBaseActivity<ActivityForgetpwd2Binding> implements
        ForgetAndRegisterModel.VerifyPhoneListener, ForgetAndRegisterModel.ForgetGetCodeInter, ForgetAndRegisterModel.RegistInter {
    /** The SMS type of the password flow; ForgetAndRegisterModel adds the uid for it. */
    private static final int SMS_TYPE_PASSWORD = 5;

    private ForgetAndRegisterModel forgetModel;
    private int passwordService;
    private String phone;
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpwd2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgetModel = new ForgetAndRegisterModel(this);
        passwordService = getIntent().getIntExtra("PasswordService", 1);
        setTitle(passwordService == 1 ? "找回密码" : "设置登录密码");
        User user = BaseApplication.getInstance().getUser();
        if (passwordService != 1 && user != null && !TextUtils.isEmpty(user.getMobile())) {
            binding.etPhone.setText(user.getMobile());
        }
        binding.tvSendCode.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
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
                forgetModel.verifyCode(String.valueOf(SMS_TYPE_PASSWORD), phone, "", this);
                break;
            case R.id.btn_next:
                String code = binding.etCode.getText().toString().trim();
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showCustomToast(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCustomToast(this, "验证码不能为空!");
                } else {
                    forgetModel.checkValidCode(phone, code, SMS_TYPE_PASSWORD, this);
                }
                break;
        }
    }

    @Override
    public void verifyPhoneBean(VerifyBean verifyBean) {
        if (verifyBean != null && verifyBean.getCode() == 1) {
            forgetModel.getPhoneCode(SMS_TYPE_PASSWORD, phone, "", verifyBean.getKey(), this);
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

    /** The answer of the code check: 1 goes on to the new password. */
    @Override
    public void response(int code) {
        if (code == 1) {
            Intent intent = new Intent(this, SetPassword.class);
            intent.putExtra("PasswordService", passwordService);
            intent.putExtra("UserPhone", phone);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showCustomToast(this, "短信验证码错误,请重新填写!");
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
