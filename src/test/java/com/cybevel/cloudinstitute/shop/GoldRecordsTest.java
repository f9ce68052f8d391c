/*
 * Earns and spends gold as user 1 through direct requests, then shows GoldIncomeFragment and
 * PurchaseHistoryFragment through the support helper and checks that each list holds only its own
 * kind of entry. The posts run in order before either list is shown, because both fragments load
 * what the requests left behind.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import com.cybevel.cloudinstitute.data.EarningsLogPage;
import com.cybevel.cloudinstitute.data.OrderPageBean;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.fragment.GoldIncomeFragment;
import com.cybevel.cloudinstitute.ui.fragment.PurchaseHistoryFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The gold account's two lists: what the user earned and what the gold bought.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldRecordsTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void earnedAndSpentGoldAreListedApart() throws Exception {
        // 5 gold from the check-in, 5 and 10 from the nickname and avatar tasks, 20 spent on
        // exam-point package 2.
        AccountTestSupport.post("SIGN_IN", "uid", "1");
        // The profile is updated before the two task claims, so the nickname and avatar tasks
        // count as done.
        AccountTestSupport.post("UPDATE_USER_INFO", "uid", "1", "nick_name", "学员小明2", "avatar", "/api/img/a.png");
        AccountTestSupport.post("GET_GOLD", "uid", "1", "type", "9");
        AccountTestSupport.post("GET_GOLD", "uid", "1", "type", "8");
        AccountTestSupport.post("BUY_PACKAGE", "uid", "1", "packageId", "2", "unitType", "1");

        List income = AccountTestSupport.showList(new GoldIncomeFragment());
        // Three income rows: the check-in and the two tasks. The package purchase does not appear
        // among them.
        assertEquals(3, income.size());
        // The check-in was posted first and sits at index 2, so income is listed newest first.
        EarningsLogPage.EarningsLogPageBean.ListBean first = (EarningsLogPage.EarningsLogPageBean.ListBean) income.get(2);
        assertEquals("每日签到", first.getEarningsName());
        assertEquals(5, first.getGetGold());

        List spending = AccountTestSupport.showList(new PurchaseHistoryFragment());
        assertEquals(1, spending.size());
        OrderPageBean purchase = (OrderPageBean) spending.get(0);
        assertEquals("购买 第二章 资产", purchase.getName());
        // Spending is recorded as a negative amount: 20 gold bought the package, so the row holds
        // -20.
        assertEquals(-20, purchase.getGold());
    }
}
