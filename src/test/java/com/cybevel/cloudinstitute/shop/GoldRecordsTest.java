package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.data.EarningsLogPage;
import com.cybevel.cloudinstitute.data.OrderPageBean;
import com.cybevel.cloudinstitute.ui.fragment.GoldIncomeFragment;
import com.cybevel.cloudinstitute.ui.fragment.PurchaseHistoryFragment;
import com.cybevel.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The gold account's two lists: what the user earned and what the gold bought.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldRecordsTest {
    private LocalServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static BaseListFragment show(BaseListFragment fragment) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final BaseListFragment shown = fragment;
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown.getDataList().isEmpty();
            }
        });
        return fragment;
    }

    @Test
    public void earnedAndSpentGoldAreListedApart() throws Exception {
        server = StandIn.start(StandIn.DEMO);
        // 5 gold from the check-in, 5 and 10 from the nickname and avatar tasks, 20 spent on
        // exam-point package 2.
        StandIn.post(server, "SIGN_IN", "uid", "1");
        StandIn.post(server, "UPDATE_USER_INFO", "uid", "1", "nick_name", "学员小明2", "avatar", "/api/img/a.png");
        StandIn.post(server, "GET_GOLD", "uid", "1", "type", "9");
        StandIn.post(server, "GET_GOLD", "uid", "1", "type", "8");
        StandIn.post(server, "BUY_PACKAGE", "uid", "1", "packageId", "2", "unitType", "1");

        BaseListFragment income = show(new GoldIncomeFragment());
        assertEquals(3, income.getDataList().size());
        EarningsLogPage.EarningsLogPageBean.ListBean first = (EarningsLogPage.EarningsLogPageBean.ListBean) income.getDataList().get(2);
        assertEquals("每日签到", first.getEarningsName());
        assertEquals(5, first.getGetGold());

        BaseListFragment spending = show(new PurchaseHistoryFragment());
        assertEquals(1, spending.getDataList().size());
        OrderPageBean purchase = (OrderPageBean) spending.getDataList().get(0);
        assertEquals("购买 第二章 资产", purchase.getName());
        assertEquals(-20, purchase.getGold());
    }
}
