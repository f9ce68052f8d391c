/*
 * Exercises SigInActivity, whose "logintype" extra picks quick SMS sign-in (0) or account and
 * password (1). Helpers keep the opened activity in a field, type into its fields and request a
 * code, which is then read back from what the server recorded for that number. The tests cover a
 * new number registered by SMS sign-in and then shown the gift dialog in MainActivity, and a
 * password session surviving an app restart. They also cover the third-party button ending in a
 * cancel message, and the errors for an empty phone, a wrong code, a wrong password and an unknown
 * account.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.TestBaseApplication;
import com.cybevel.cloudinstitute.view.dialog.BigPackageDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in against the backend stand-in: quick sign-in with an SMS code (which registers a new
 * number, offered the new-user gift), account and password, QQ through its stand-in, and the
 * mistakes the screen checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SigInActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    /**
     * Set by open and used by every helper, so each test calls open, directly or through signIn,
     * before anything else.
     */
    private SigInActivity activity;

    private void open(int loginType) {
        activity = AccountTestSupport.open(SigInActivity.class, new Intent().putExtra("logintype", loginType));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code for the number and waits until the stand-in has sent it and the screen says so. */
    private String requestCode(final String mobile) throws Exception {
        type(R.id.et_username, mobile);
        activity.findViewById(R.id.tv_send_code).performClick();
        // Waiting for the success message makes sure the code has been issued before it is read
        // back.
        AccountTestSupport.waitForToast("短信验证码获取成功!");
        return AccountTestSupport.smsCode(mobile);
    }

    /** Signs in with account and password. */
    private void signIn(String account, String password) {
        open(1);
        type(R.id.et_username, account);
        type(R.id.et_password, password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void quickSignInWithTheSmsCodeRegistersTheNumberAndOffersTheNewUserGift() throws Exception {
        open(0);
        // In quick sign-in mode, the et_password field takes the SMS code.
        type(R.id.et_password, requestCode("13700000001"));
        activity.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitForFinish(activity);
        assertTrue(BaseApplication.getInstance().isLogin());
        assertEquals("13700000001", BaseApplication.getInstance().getUser().getMobile());
        // Sets a category id on the application before MainActivity opens, so the main screen
        // starts with one chosen.
        BaseApplication.getInstance().setCategoryId(11);
        AccountTestSupport.open(MainActivity.class);
        AccountTestSupport.waitForDialog(BigPackageDialog.class);
    }

    @Test
    public void accountAndPasswordSignIn() throws Exception {
        signIn("13800000000", "123456");
        AccountTestSupport.waitForFinish(activity);
        // The session outlasts a new start of the app.
        TestBaseApplication.endRequests();
        ((BaseApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertTrue(BaseApplication.getInstance().isLogin());
        assertEquals("学员小明", BaseApplication.getInstance().getUser().getNick_name());
    }

    @Test
    public void qqSignInEndsAsTheStandInAnswers() throws Exception {
        open(0);
        // Clicks the button with id tv_wechat_login; the test only checks the
        // authorization-cancelled message that follows.
        activity.findViewById(R.id.tv_wechat_login).performClick();
        AccountTestSupport.waitForToast("授权取消!");
    }

    @Test
    public void anEmptyPhoneGetsNoCode() {
        open(0);
        // No number has been typed, so the request is rejected and the field error is shown at
        // once, without any wait.
        activity.findViewById(R.id.tv_send_code).performClick();
        TextView error = activity.findViewById(R.id.tv_username_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("手机号错误", error.getText().toString());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        open(0);
        String code = requestCode("13700000001");
        // Picks a value sure to differ from the real code: if the code is 11111 it types 22222,
        // otherwise 11111.
        type(R.id.et_password, code.equals("11111") ? "22222" : "11111");
        activity.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitForToast("短信验证码错误,请重新填写!");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_password_error).getVisibility());
        // The refusal must also leave no signed-in session.
        assertEquals(false, BaseApplication.getInstance().isLogin());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        signIn("13800000000", "654321");
        AccountTestSupport.waitForToast("用户名或密码错误");
        assertEquals(false, BaseApplication.getInstance().isLogin());
    }

    @Test
    public void anUnknownAccountIsRefused() throws Exception {
        // This number has no account on the server, unlike the one the other tests sign in with.
        signIn("13700000009", "123456");
        AccountTestSupport.waitForToast("用户不存在");
    }
}
