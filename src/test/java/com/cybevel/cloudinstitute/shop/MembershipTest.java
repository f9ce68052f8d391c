package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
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

import java.util.concurrent.Callable;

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
        MyMembership page = AccountTestSupport.open(MyMembership.class);
        final ListView tasks = page.findViewById(R.id.task_list_view);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks.getAdapter() != null && !tasks.getAdapter().isEmpty();
            }
        });
        TextView checkIn = tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.item_tv_go_now);
        assertEquals("签到领取", checkIn.getText().toString());
        checkIn.performClick();
        Dialog reward = AccountTestSupport.waitForDialog(SignInDialog.class);
        assertEquals("+5学金币", ((TextView) reward.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("已领取", checkIn.getText().toString());
    }
}
