/*
 * Shown after registration, it offers an invitation code field and three ways out. Commit opens
 * the member info page with type 1 and closes this page, while skip and back show a login success
 * toast and close. Whichever way the page closes, onDestroy posts a LoginSuccessEvent on the
 * default EventBus, so subscribers hear about the login once the page is gone. onPause and
 * onResume report page start and end to the analytics agent under the same page name.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * description:注册成功界面，显示注册成功，并提供邀请码的输入框, 点击提交跳转到用户信息界面
 */
public class RegisterSuccess extends BaseActivity {

    private ImageView backButton; // 返回按钮
    private EditText invitationCodeInput; // 邀请码输入框
    private Button commitButton, skipButton; // 提交, 跳过
    private TextView tipText; // 提示文本

    /**
     * description:　初始化控件，如返回按钮，提交按钮，邀请码输入框等，并设置监听
     */
    private void initViews() {
        // Every view id used in onClick is wired to this activity, which BaseActivity is expected
        // to accept as a click listener.
        backButton = (ImageView) findViewById(R.id.zhuce1_back);
        backButton.setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        skipButton = (Button) findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this);
        invitationCodeInput = (EditText) findViewById(R.id.et_invitation_code);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    /**
     * description: 跳转到用户信息界面
     */
    private void goToMemberInfo() {
        Intent intent = new Intent(RegisterSuccess.this, MemberInfoActivity.class);
        // Type 1 is passed unchanged to MemberInfoActivity; this class does not interpret it.
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * description：点击按钮事件触发。
     * 包括返回按钮，提交(跳转到用户信息界面）,跳过(关闭当前界面)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The commit path finishes inside goToMemberInfo, after starting the next page.
            case R.id.btn_commit:
                goToMemberInfo();
                break;

            case R.id.btn_skip:
                // 提示登录成功
                ToastUtils.showSuccessToast(mContext, "登录成功！");

                // The analytics event is still sent after finish, because finish only schedules
                // the close.
                finish();
                // 友盟事件统计
                MobclickAgent.onEvent(mContext, "action_skips", "跳过");
                break;

            case R.id.zhuce1_back:

                // Back shows the success message twice, once as a success toast and once as a
                // custom toast.
                ToastUtils.showSuccessToast(mContext, "登录成功！");
                ToastUtils.showCustomToast(mContext, "登录成功！");

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * description: 调用initViews()方法，实例化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        initViews();
    }

    /**
     * description: 销毁的时候，发送 LoginSuccessEvent，然后调用父类的 onDestroy() 方法
     */
    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, so every exit path, including system-driven ones, sends
        // the event.
        EventBus.getDefault().post(new LoginSuccessEvent());
        super.onDestroy();
    }

    /**
     * description：在界面onPause时，发送友盟页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed in onResume for the page time to be paired.
        MobclickAgent.onPageEnd("注册成功邀请页面");
        MobclickAgent.onPause(mContext);
    }

    /**
     * description: 在界面onResume时，发出以下数据的统计。
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册成功邀请页面");
        MobclickAgent.onResume(mContext);
    }
}
