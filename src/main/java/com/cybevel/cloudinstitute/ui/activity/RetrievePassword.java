/*
 * initSmsViews hands the phone, code, send and next views to SmsCodeActivity. The submit override
 * passes phone and the entered code to checkValidCode, with this activity as the listener.
 * response then receives the check's result and either opens SetPassword or reports a wrong code.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.databinding.ActivityForgetpwd2Binding;
import com.cybevel.cloudinstitute.model.ForgetAndRegisterModel;
import com.cybevel.cloudinstitute.util.ToastUtils;

/**
 * 找回密码 / 设置登录密码, first step: the mobile number is checked with an SMS code, then
 * SetPassword takes the new password ("PasswordService" 1 retrieves a forgotten password, 0 sets
 * one for the signed-in user; "UserPhone" is the checked number).
 */
public class RetrievePassword extends SmsCodeActivity<ActivityForgetpwd2Binding> implements
        ForgetAndRegisterModel.RegistInter {
    private int passwordService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpwd2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen retrieves a forgotten password (1).
        passwordService = getIntent().getIntExtra("PasswordService", 1);
        setTitle(passwordService == 1 ? "找回密码" : "设置登录密码");
        User user = BaseApplication.getInstance().getUser();
        // The signed-in user's mobile is filled in only when a password is being set and that
        // mobile is not empty; retrieval starts with an empty field.
        if (passwordService != 1 && user != null && !TextUtils.isEmpty(user.getMobile())) {
            binding.etPhone.setText(user.getMobile());
        }
        initSmsViews(binding.etPhone, binding.etCode, binding.tvSendCode, binding.btnNext);
    }

    @Override
    protected void submit(String code) {
        forgetModel.checkValidCode(phone, code, SMS_TYPE_USER, this);
    }

    /** The answer of the code check: 1 goes on to the new password. */
    @Override
    public void response(int code) {
        if (code == 1) {
            // Both values go on to SetPassword, and this screen closes, so back does not return to
            // the code step.
            Intent intent = new Intent(this, SetPassword.class);
            intent.putExtra("PasswordService", passwordService);
            intent.putExtra("UserPhone", phone);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showCustomToast(this, "短信验证码错误,请重新填写!");
        }
    }
}
