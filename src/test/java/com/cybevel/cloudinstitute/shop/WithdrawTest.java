package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.WithdrawActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The withdrawal form refuses an amount over the cash balance the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void amountOverTheBalanceIsRefused() throws Exception {
        WithdrawActivity activity = AccountTestSupport.open(WithdrawActivity.class);
        final TextView balance = activity.findViewById(R.id.tv_balance);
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
}
