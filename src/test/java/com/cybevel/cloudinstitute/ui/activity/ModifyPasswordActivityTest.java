package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Changing the password: the old one is checked by the stand-in; a change signs out to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    private ModifyPasswordActivity activity;

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private void save(String old) {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        // Typed into the fields (the watchers measure the text being edited).
        ((EditText) activity.findViewById(R.id.et_password)).getText().append("abc12345");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).getText().append("abc12345");
        activity.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void aChangedPasswordSignsOut() throws Exception {
        save("123456");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(false, BaseApplication.getInstance().isLogin());
        assertEquals(SigInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        save("000000");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "原密码错误!".equals(AccountTestSupport.toastText());
            }
        });
        assertEquals(true, BaseApplication.getInstance().isLogin());
    }
}
