/*
 * Builds a recharge adapter row for one 60-gold package inside a plain screen, then taps its buy
 * button, the chosen pay option and the latest dialog's confirm key. WeChat Pay is expected to
 * stop at a not-installed toast. Alipay's outcome arrives through the AliPayHandler given to the
 * adapter and is recorded in aliPayResults.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.RechargeAdapter;
import com.cybevel.cloudinstitute.data.PageGold;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Buying gold with money: the package's pay dialog sends WeChat Pay and Alipay through their
 * services, and neither comes back paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * Each handler callback adds one word; the test expects exactly one failed entry.
     */
    private final List<String> aliPayResults = new ArrayList<>();

    /** Opens the pay dialog of a 60-gold package and pays with the chosen service. */
    private void pay(int payOption) {
        Activity host = AccountTestSupport.open(Activity.class);
        List<PageGold> packages = new ArrayList<>();
        packages.add(new Gson().fromJson("{\"id\":1,\"name\":\"60学金币\",\"gold\":60,\"fee\":6.0}", PageGold.class));
        RechargeAdapter adapter = new RechargeAdapter(host, packages, R.layout.item_gold_coin, new AliPayHandler() {
            @Override
            protected void onSuccess(String resultStatus) {
                aliPayResults.add("paid");
            }

            @Override
            protected void onChecking(String resultStatus) {
                aliPayResults.add("checking");
            }

            @Override
            protected void onFail(String resultStatus) {
                aliPayResults.add("failed");
            }
        });
        // The row is built detached, in a throwaway parent, only to reach its buy button.
        adapter.getView(0, null, new FrameLayout(host)).findViewById(R.id.btn_buy).performClick();
        // Both taps go to the latest dialog, the pay dialog the buy button raised; the option is
        // picked before confirming.
        ShadowDialog.getLatestDialog().findViewById(payOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
    }

    @Test
    public void weChatPayFindsNoWeChatAndAlipayFails() throws Exception {
        pay(R.id.rl_payment_w);
        AccountTestSupport.waitForToast("您还没安装微信!");

        pay(R.id.rl_payment_z);
        // Waits for the first Alipay callback. The list must then read exactly [failed], so a paid
        // or checking answer, or a second callback, fails the test.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !aliPayResults.isEmpty();
            }
        });
        assertEquals("[failed]", aliPayResults.toString());
    }
}
