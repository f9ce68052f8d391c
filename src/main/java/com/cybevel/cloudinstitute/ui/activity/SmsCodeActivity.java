/*
 * Base for pages that check a phone number by SMS: the subclass calls initSmsViews once its layout
 * is bound and implements submit. Sending a code takes two requests to ForgetAndRegisterModel:
 * verifyCode first, whose verifyPhoneBean result carries a key that getPhoneCode needs. A
 * successful send starts a 60 s countdown that blocks the send view, and the model itself calls
 * dismissProgress and resetTimerCount. forgetModel is made in onCreate, so a subclass must call
 * super.onCreate before using it, and initSmsViews must run before any click, since onClick reads
 * phoneView at once.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.VerifyBean;
import com.cybevel.cloudinstitute.model.ForgetAndRegisterModel;
import com.cybevel.cloudinstitute.util.ToastUtils;

/**
 * A page that checks a mobile number with an SMS code: the send view asks for the code and counts
 * 60 s down on itself; the submit view hands a well-formed number and a code to {@link #submit}.
 */
public abstract class SmsCodeActivity<B extends ViewDataBinding> extends DataBindingBaseActivity<B> implements
        ForgetAndRegisterModel.VerifyPhoneListener, ForgetAndRegisterModel.ForgetGetCodeInter {
    /** The SMS type of a signed-in user's request; ForgetAndRegisterModel adds the uid for it. */
    protected static final int SMS_TYPE_USER = 5;

    /**
     * Protected so a subclass can make its own requests with the same model, which has this page
     * as its listener.
     */
    protected ForgetAndRegisterModel forgetModel;
    /**
     * Rewritten from the phone field on every click, so submit and the code request both use the
     * trimmed number as of the latest click.
     */
    protected String phone;
    private EditText phoneView;
    private EditText codeView;
    private TextView sendCodeView;
    private View submitView;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forgetModel = new ForgetAndRegisterModel(this);
    }

    /** Keeps the page's views and listens to the send and submit views. */
    protected void initSmsViews(EditText phoneView, EditText codeView, TextView sendCodeView, View submitView) {
        this.phoneView = phoneView;
        this.codeView = codeView;
        this.sendCodeView = sendCodeView;
        this.submitView = submitView;
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    /** Goes on with the checked-form number in {@link #phone} and the typed code. */
    protected abstract void submit(String code);

    @Override
    public void onClick(View v) {
        phone = phoneView.getText().toString().trim();
        if (v == sendCodeView) {
            // RegexUtils.isMobileSimple checks the number's form only; a badly formed number stops
            // here with a toast and no request.
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showCustomToast(this, "请输入正确的手机号");
                return;
            }
            // The dialog stays open until a failed verifyPhoneBean hides it or the model calls
            // dismissProgress.
            showWaitDialog();
            // The type goes as a string here but as an int to getPhoneCode; both carry the same
            // value 5.
            forgetModel.verifyCode(String.valueOf(SMS_TYPE_USER), phone, "", this);
        } else if (v == submitView) {
            String code = codeView.getText().toString().trim();
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showCustomToast(this, "请输入正确的手机号");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showCustomToast(this, "验证码不能为空!");
            } else {
                submit(code);
            }
        }
    }

    @Override
    public void verifyPhoneBean(VerifyBean verifyBean) {
        if (verifyBean != null && verifyBean.getCode() == 1) {
            // The key from the check is needed for the code request; in this branch the dialog is
            // left for dismissProgress to hide.
            forgetModel.getPhoneCode(SMS_TYPE_USER, phone, "", verifyBean.getKey(), this);
        } else {
            hideWaitDialog();
            ToastUtils.showCustomToast(this, "手机号格式错误!");
        }
    }

    @Override
    public void getPhoneCodeSuccess(String phoneNumber, String inviteCode) {
        sendCodeView.setClickable(false);
        // Sixty seconds with one tick a second; the send view stays unclickable until onFinish
        // gives it back its label and clicks.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the rest, so with 59 500 ms left the view shows "59s".
                sendCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeView.setText("发送验证码");
                sendCodeView.setClickable(true);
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
            // cancel stops further ticks, and calling onFinish by hand restores the label and the
            // clicks at once instead of waiting for the time to run out.
            countDownTimer.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelled before the page goes so that no tick touches its views afterwards.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
