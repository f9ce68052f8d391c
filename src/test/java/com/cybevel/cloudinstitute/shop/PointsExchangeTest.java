package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.IntegrationMarketActivity;
import com.cybevel.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Points earned by a task are exchanged for gold, ten points a coin, and no more than the user
 * holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsExchangeTest {
    private LocalServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pointsBecomeGoldOnlyWhileTheyLast() throws Exception {
        server = StandIn.start(StandIn.DEMO);
        // Posting a dynamic completes the task that gives 10 points.
        StandIn.post(server, "submitUrl", "uid", "1", "categoryId", "11", "type", "5", "content", "打卡", "img_info", "[]");
        StandIn.post(server, "GET_GOLD", "uid", "1", "type", "10");

        IntegrationMarketActivity market = Robolectric.buildActivity(IntegrationMarketActivity.class).setup().get();
        final TextView surplus = market.findViewById(R.id.tv_surplus);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10".contentEquals(surplus.getText());
            }
        });
        ((EditText) market.findViewById(R.id.et_integral)).setText("10");
        assertEquals("1", ((TextView) market.findViewById(R.id.tv_coin_count)).getText().toString());
        market.findViewById(R.id.tv_exchange_rihgtnow).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".contentEquals(surplus.getText());
            }
        });
        assertEquals("兑换成功！", StandIn.toast());

        market.findViewById(R.id.tv_exchange_rihgtnow).performClick();
        assertEquals("积分不足", ((TextView) market.findViewById(R.id.tv_tip)).getText().toString());
    }
}
