/*
 * Fills the old, new and confirm password fields and saves, checking against user 1's stored
 * password. A correct old password ends the session and starts the sign-in screen. A wrong one
 * leaves the user signed in and shows an error toast. Both tests go through save(), and they
 * differ only in the old password typed.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the password: the old one is checked by the stand-in; a change signs out to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private ModifyPasswordActivity activity;

    @Before
    public void start() {
        activity = AccountTestSupport.open(ModifyPasswordActivity.class);
    }

    /**
     * Only the old password varies; new and confirm are always the same eight characters, so their
     * match check always passes here.
     */
    private void save(String old) {
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(old);
        // Typed into the fields (the watchers measure the text being edited).
        ((EditText) activity.findViewById(R.id.et_password)).getText().append("abc12345");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).getText().append("abc12345");
        activity.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void aChangedPasswordSignsOut() throws Exception {
        // 123456 is the value the server accepts as user 1's current password.
        save("123456");
        AccountTestSupport.waitForFinish(activity);
        assertEquals(false, BaseApplication.getInstance().isLogin());
        // The next started activity is the sign-in screen, so a successful change sends the user
        // to sign in again.
        assertEquals(SigInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        save("000000");
        AccountTestSupport.waitForToast("原密码错误!");
        // isLogin stays true: a refused change must not touch the session.
        assertEquals(true, BaseApplication.getInstance().isLogin());
    }
}
