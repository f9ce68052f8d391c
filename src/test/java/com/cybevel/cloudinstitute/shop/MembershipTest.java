package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.view.dialog.SignInDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The daily check-in on the membership page: its task row signs in and the reward dialog shows
 * the gold the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void checkInShowsTheGoldEarned() throws Exception {
        TextView checkIn = AccountTestSupport.checkInButton();
        assertEquals("签到领取", checkIn.getText().toString());
        checkIn.performClick();
        Dialog reward = AccountTestSupport.waitForDialog(SignInDialog.class);
        assertEquals("+5学金币", ((TextView) reward.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("已领取", checkIn.getText().toString());
    }
}
