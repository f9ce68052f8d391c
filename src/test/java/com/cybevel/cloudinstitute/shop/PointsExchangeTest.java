package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.IntegrationMarketActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Points earned by a task are exchanged for gold, ten points a coin, and no more than the user
 * holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsExchangeTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void pointsBecomeGoldOnlyWhileTheyLast() throws Exception {
        // Posting a dynamic completes the task that gives 10 points.
        AccountTestSupport.post("submitUrl", "uid", "1", "categoryId", "11", "type", "5", "content", "打卡", "img_info", "[]");
        AccountTestSupport.post("GET_GOLD", "uid", "1", "type", "10");

        IntegrationMarketActivity market = AccountTestSupport.open(IntegrationMarketActivity.class);
        TextView surplus = market.findViewById(R.id.tv_surplus);
        AccountTestSupport.waitForText(surplus, "10");
        ((EditText) market.findViewById(R.id.et_integral)).setText("10");
        // 10 typed points give 1 coin; the count is read at once, with no wait.
        assertEquals("1", ((TextView) market.findViewById(R.id.tv_coin_count)).getText().toString());
        market.findViewById(R.id.tv_exchange_rihgtnow).performClick();
        AccountTestSupport.waitForText(surplus, "0");
        assertEquals("兑换成功！", AccountTestSupport.toastText());

        // The field still holds 10 but the surplus is now 0, so the tip is set by the tap itself
        // and read without waiting.
        market.findViewById(R.id.tv_exchange_rihgtnow).performClick();
        assertEquals("积分不足", ((TextView) market.findViewById(R.id.tv_tip)).getText().toString());
    }
}
