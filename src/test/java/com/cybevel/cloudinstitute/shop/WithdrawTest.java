package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.UserCashActivity;
import com.cybevel.cloudinstitute.ui.activity.WithdrawActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The cash page lists the income of goods sold; the withdrawal form refuses an amount over the
 * cash balance the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void cashPageListsTheIncomeOfGoodsSold() throws Exception {
        // The seed's user 2 bought the demo user's 初级会计 历年真题汇编 for 20.00.
        UserCashActivity activity = AccountTestSupport.open(UserCashActivity.class);
        View pages = activity.findViewById(R.id.view_pager);
        AccountTestSupport.waitForText(pages, "出售 初级会计 历年真题汇编");
        // The seed's 20.00 is expected to show as 20.0.
        assertNotNull(AccountTestSupport.findText(pages, "20.0"));
    }

    @Test
    public void amountOverTheBalanceIsRefused() throws Exception {
        WithdrawActivity activity = AccountTestSupport.open(WithdrawActivity.class);
        final TextView balance = activity.findViewById(R.id.tv_balance);
        // Waits for the balance so the check on commit runs against the loaded value; the message
        // then quotes that value, 0.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance.getText().length() > 0;
            }
        });
        ((EditText) activity.findViewById(R.id.et_amount)).setText("20");
        activity.findViewById(R.id.btn_commit).performClick();

        TextView error = activity.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("提现现金不能超过0元", error.getText().toString());
    }

    @Test
    public void amountTypedWhileTheBalanceIsNotThereLeavesTheFormAsIs() throws Exception {
        // Points the app at a port where nothing listens, so the balance request fails; stopServer
        // sets the API root back after the test.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + AccountTestSupport.closedPort());
        WithdrawActivity activity = AccountTestSupport.open(WithdrawActivity.class);
        ((EditText) activity.findViewById(R.id.et_amount)).setText("20");
        activity.findViewById(R.id.btn_commit).performClick();

        // With no balance loaded, the commit shows no error at all.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());
    }
}
