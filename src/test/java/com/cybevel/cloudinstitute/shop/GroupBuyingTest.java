package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.GroupBuyingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The group buying page shows the group's price and sales; paying for it with WeChat Pay finds no
 * WeChat, and the group gains no sale.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void groupBuyingIsNotPaidByWeChat() throws Exception {
        Intent intent = new Intent().putExtra("type", 1).putExtra("groupBuyingId", 1);
        final GroupBuyingActivity page = AccountTestSupport.open(GroupBuyingActivity.class, intent);
        final TextView price = page.findViewById(R.id.tv_price);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loading layout goes once the pay information (the bargain answer) is in too.
                return price.getText().length() > 0 && page.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
            }
        });
        assertEquals("￥198.00", price.getText().toString());
        assertEquals("已有0人购买", ((TextView) page.findViewById(R.id.tv_sell_count)).getText().toString());

        page.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_payment_w).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
        AccountTestSupport.waitForToast("您还没安装微信!");
        assertEquals(true, AccountTestSupport.post("GROUP_PURCHASE_URL", "uid", "1", "categoryId", "11").contains("\"sell_count\":0"));
    }
}
