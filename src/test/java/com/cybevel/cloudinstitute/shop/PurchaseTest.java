package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.CheckInData;
import com.cybevel.cloudinstitute.data.OrderPageBean;
import com.cybevel.cloudinstitute.model.MemberShipModel;
import com.cybevel.cloudinstitute.ui.activity.BalanceQuintessenceExActivity;
import com.cybevel.cloudinstitute.ui.activity.PaymentSuecssltActivity;
import com.cybevel.cloudinstitute.ui.activity.RechargeGoldCoinActivity;
import com.cybevel.cloudinstitute.ui.fragment.PurchaseHistoryFragment;
import com.cybevel.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Gold earned by the daily check-in and two profile tasks unlocks an exam-point package: the exam
 * point opens and the purchase shows in the spending record; with too little gold the unlock sends the user to recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /** Test item 3 of seed.json, in package 2, which costs 20 gold. */
    private static final int TEST_ITEM = 3;
    private LocalServer server;
    private final List<String> earned = new ArrayList<>();

    @After
    public void stop() {
        server.stop();
    }

    /** The unlock screen of the test item, once it shows the price. */
    private BalanceQuintessenceExActivity openUnlock() throws Exception {
        Intent intent = new Intent().putExtra("testitems_id", TEST_ITEM);
        final BalanceQuintessenceExActivity unlock = Robolectric.buildActivity(BalanceQuintessenceExActivity.class, intent).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "20".contentEquals(((TextView) unlock.findViewById(R.id.tv_price)).getText());
            }
        });
        return unlock;
    }

    private static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void earnedGoldUnlocksAnExamPoint() throws Exception {
        server = StandIn.start(StandIn.DEMO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MemberShipModel model = new MemberShipModel(host);
        model.signIn(new MemberShipModel.SignInListener() {
            @Override
            public void signInSuccess(CheckInData checkInData) {
                earned.add("check-in");
            }
        });
        // The nickname and avatar tasks are done on the profile; their gold is claimed here.
        StandIn.post(server, "UPDATE_USER_INFO", "uid", "1", "nick_name", "学员小明2", "avatar", "/api/img/a.png");
        MemberShipModel.GetGoldListener claimed = new MemberShipModel.GetGoldListener() {
            @Override
            public void getGoldLoadSuccess(int type, boolean resetInfo) {
                earned.add("task " + type);
            }
        };
        model.getGold(9, claimed);
        model.getGold(8, claimed);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return earned.size() == 3;
            }
        });

        BalanceQuintessenceExActivity unlock = openUnlock();
        unlock.findViewById(R.id.rl_answer).performClick();
        StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(PaymentSuecssltActivity.class.getName(), waitForStart(unlock).getComponent().getClassName());
        assertTrue(StandIn.post(server, "EXAM_POINT_PAGE", "uid", "1", "id", String.valueOf(TEST_ITEM)).contains("\"isUnlock\":true"));

        FragmentActivity records = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final PurchaseHistoryFragment spending = new PurchaseHistoryFragment();
        records.getSupportFragmentManager().beginTransaction().add(android.R.id.content, spending).commitNow();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !spending.getDataList().isEmpty();
            }
        });
        assertEquals("购买 第二章 资产", ((OrderPageBean) spending.getDataList().get(0)).getName());
    }

    @Test
    public void tooLittleGoldSendsTheUserToRecharge() throws Exception {
        server = StandIn.start(StandIn.DEMO);
        BalanceQuintessenceExActivity unlock = openUnlock();
        unlock.findViewById(R.id.rl_answer).performClick();
        assertEquals("立即充值", ((TextView) unlock.findViewById(R.id.tv_buy)).getText().toString());
        assertEquals(RechargeGoldCoinActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }
}
