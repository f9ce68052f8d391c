/*
 * Hands the phone field, the code field, the send-code text and the bind button to the
 * SmsCodeActivity base, which calls submit() with the code. submit() asks the base's forgetModel
 * to bind the base's phone field. bindMobileCallBack() then either updates the session user, posts
 * the event and closes, or keeps the screen open with a toast.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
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
public class AssociatedPhoneActivity extends SmsCodeActivity<ActivityAssociatedPhoneBinding> implements
        ForgetAndRegisterModel.BindMobileListener {
    /**
     * Read once from the intent, 0 when it is missing, and only ever copied onto the posted event.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_associated_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        setTitle("绑定手机号");
        initSmsViews(binding.etPhone, binding.etCode, binding.tvSendCode, binding.btnBind);
    }

    @Override
    protected void submit(String code) {
        // Reads the same phone field that the callback later stores on the user.
        forgetModel.bindMobile(phone, code, this);
    }

    @Override
    public void bindMobileCallBack(int code) {
        // Only code 1 counts as bound. Any other value keeps the screen open so a code can be
        // entered again.
        if (code == 1) {
            User user = BaseApplication.getInstance().getUser();
            // With no session user, the local update is skipped, but the event is still posted.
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
}
