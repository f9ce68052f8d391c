/*
 * Runs the password-reset flow end to end. RetrievePassword sends and verifies an SMS code, then
 * hands the phone number to SetPassword, which sets the new password and signs in. The first test
 * then logs in again through a direct POST to confirm that the server holds the new password. The
 * second test checks that a refused password shows the server's message and leaves no progress
 * dialog up.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A forgotten password: the number is checked by SMS, the new password is set and signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    @Test
    public void aNewPasswordIsSetAfterTheSmsCheck() throws Exception {
        // The PasswordService extra 1 picks the mode the screen opens in; the second test passes
        // the same value straight to SetPassword.
        RetrievePassword retrieve = AccountTestSupport.open(RetrievePassword.class, new Intent().putExtra("PasswordService", 1));
        ((EditText) retrieve.findViewById(R.id.et_phone)).setText("13800000000");
        retrieve.findViewById(R.id.tv_send_code).performClick();
        ((EditText) retrieve.findViewById(R.id.et_code)).setText(AccountTestSupport.waitForSmsCode("13800000000"));
        retrieve.findViewById(R.id.btn_next).performClick();
        // The next screen starts only after the code is accepted. Its intent carries the phone
        // number that SetPassword needs.
        Intent next = AccountTestSupport.waitForStart(retrieve);
        assertEquals("13800000000", next.getStringExtra("UserPhone"));

        // SetPassword is opened with the intent RetrievePassword built, just as the app would open
        // it.
        SetPassword set = AccountTestSupport.open(SetPassword.class, next);
        ((EditText) set.findViewById(R.id.et_password)).setText("abc12345");
        set.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitForFinish(set);
        assertTrue(BaseApplication.getInstance().isLogin());

        // A fresh login request, separate from the app's session, proves that the password changed
        // on the server. A code of 1 is its success value.
        String login = AccountTestSupport.post("LOGIN", "account", "13800000000", "password", "abc12345");
        assertEquals(1, JsonParser.parseString(login).getAsJsonObject().get("code").getAsInt());
    }

    @Test
    public void aRefusedPasswordLeavesTheScreenUsable() throws Exception {
        SetPassword set = AccountTestSupport.open(SetPassword.class, new Intent().putExtra("PasswordService", 1).putExtra("UserPhone", "13800000000"));
        // The stand-in refuses passwords under six characters.
        ((EditText) set.findViewById(R.id.et_password)).setText("abc");
        set.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitForToast("参数非法!");
        // A dialog still showing after the refusal would block the screen, which is what this
        // assertion guards against.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
