package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.MyMembership;
import com.cybevel.cloudinstitute.view.dialog.SignInDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The membership page: the level's discount as the level answer sends it (level 1: none); the daily
 * check-in's task row signs in and the reward dialog shows the gold the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void levelOnePromisesNoDiscount() throws Exception {
        MyMembership page = AccountTestSupport.open(MyMembership.class);
        AccountTestSupport.waitForText(page.findViewById(R.id.level_header), "学金币购买考点享10折");
    }

    @Test
    public void checkInShowsTheGoldEarned() throws Exception {
        TextView checkIn = AccountTestSupport.checkInButton();
        // Both label assertions read the same row view the click went to, so the answer to the
        // click must relabel that very view.
        assertEquals("签到领取", checkIn.getText().toString());
        checkIn.performClick();
        Dialog reward = AccountTestSupport.waitForDialog(SignInDialog.class);
        assertEquals("+5学金币", ((TextView) reward.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("已领取", checkIn.getText().toString());
    }
}
