package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.LoginData;
import com.cybevel.cloudinstitute.model.LoginModel;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A forgotten password: the number is checked by SMS, the new password is set and signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void aNewPasswordIsSetAfterTheSmsCheck() throws Exception {
        AccountTestSupport.startServer();
        RetrievePassword retrieve = Robolectric.buildActivity(RetrievePassword.class,
                new Intent().putExtra("PasswordService", 1)).setup().get();
        ((EditText) retrieve.findViewById(R.id.et_phone)).setText("13800000000");
        retrieve.findViewById(R.id.tv_send_code).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountTestSupport.smsCode("13800000000") != null;
            }
        });
        ((EditText) retrieve.findViewById(R.id.et_code)).setText(AccountTestSupport.smsCode("13800000000"));
        retrieve.findViewById(R.id.btn_next).performClick();
        final Intent[] next = new Intent[1];
        final RetrievePassword host = retrieve;
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(host).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals("13800000000", next[0].getStringExtra("UserPhone"));

        final SetPassword set = Robolectric.buildActivity(SetPassword.class, next[0]).setup().get();
        ((EditText) set.findViewById(R.id.et_password)).setText("abc12345");
        set.findViewById(R.id.btn_login).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.isFinishing();
            }
        });
        assertTrue(BaseApplication.getInstance().isLogin());

        final LoginData[] answer = new LoginData[1];
        HttpParamsMap params = new HttpParamsMap();
        params.put("account", "13800000000");
        params.put("password", "abc12345");
        new LoginModel().login(params, new LoginModel.LoginListener() {
            @Override
            public void loginSuccess(LoginData loginData) {
                answer[0] = loginData;
            }

            @Override
            public void loginFailure() {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals(1, answer[0].getCode());
    }
}
