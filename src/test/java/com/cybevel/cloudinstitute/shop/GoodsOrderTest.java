/*
 * Runs one goods order from both sides. The seller, user 1, opens SendGoodsActivity and picks a
 * delivery company by feeding a result straight back, instead of running the picker. The seller
 * then enters a number and sends. The test then signs in as user 2 and opens OrderDetailActivity
 * on the same order to see the delivery. Both screens are started with the same order intent, and
 * the buyer's checks only hold after the seller's send has finished.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.ChooseDeliveryActivity;
import com.cybevel.cloudinstitute.ui.activity.OrderDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.SendGoodsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A sold item is sent by its seller with a delivery company and number, and its buyer then sees
 * the delivery on the order and can confirm receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** Order 1 of seed.json: goods 3 of the demo user, bought by the second user, not sent yet. */
    private static final String ORDER = "1";

    /**
     * Both screens get an explicit component in the app package plus the order_id extra, so they
     * load the same order.
     */
    private static Intent order(Class<? extends Activity> screen) {
        return new Intent().setClassName("com.cybevel.cloudinstitute", screen.getName()).putExtra("order_id", ORDER);
    }

    /**
     * Texts are filled after an asynchronous load. An empty view means the order has not arrived
     * yet.
     */
    private static void waitForText(final TextView view) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().length() > 0;
            }
        });
    }

    @Test
    public void sellerSendsAndBuyerSeesTheDelivery() throws Exception {
        SendGoodsActivity send = AccountTestSupport.open(SendGoodsActivity.class, order(SendGoodsActivity.class));
        waitForText((TextView) send.findViewById(R.id.tv_receiver));
        // The receiver and phone are separated by two spaces.
        assertEquals("李同学  13900000000", ((TextView) send.findViewById(R.id.tv_receiver)).getText().toString());

        send.findViewById(R.id.tv_delivery).performClick();
        // Tapping the delivery row starts ChooseDeliveryActivity. The shadow hands back that
        // pending intent, so the picker never runs.
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(ChooseDeliveryActivity.class.getName(), pick.getComponent().getClassName());
        SearchBaseEntity company = new SearchBaseEntity();
        company.setName("顺丰速运");
        // receiveResult delivers the picked company as the activity's result, under the extra key
        // that SendGoodsActivity reads.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("searchBaseReturn", company));
        ((EditText) send.findViewById(R.id.et_express_number)).setText("SF2000000002");
        send.findViewById(R.id.btn_send).performClick();
        // The screen finishing after the send is the sign that the delivery was saved.
        AccountTestSupport.waitForFinish(send);

        // The same order is opened again as its buyer.
        AccountTestSupport.signIn(2, "13900000000");
        OrderDetailActivity detail = AccountTestSupport.open(OrderDetailActivity.class, order(OrderDetailActivity.class));
        TextView logistics = detail.findViewById(R.id.tv_logistics);
        waitForText(logistics);
        // The logistics line shows the company name and the number, separated by two spaces.
        assertEquals("顺丰速运  SF2000000002", logistics.getText().toString());
        assertEquals("已发货", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        // After the goods are sent, the buyer's detail shows the confirm-receipt button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void sendingNeedsADeliveryCompany() throws Exception {
        SendGoodsActivity send = AccountTestSupport.open(SendGoodsActivity.class, order(SendGoodsActivity.class));
        ((EditText) send.findViewById(R.id.et_express_number)).setText("SF2000000002");
        send.findViewById(R.id.btn_send).performClick();
        // The toast is read without waiting, so the missing company is refused before any request.
        assertEquals("请选择快递公司", AccountTestSupport.toastText());
        assertTrue(!send.isFinishing());
    }
}
