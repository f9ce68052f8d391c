/*
 * Walks a goods checkout on BalanceMerchandiseActivity as user 2. Confirming with no address gives
 * a toast. An address is then added by a direct request and chosen on ManageAddressActivity. Both
 * payment methods are then tried. Each step waits on a view state or a toast, because loading is
 * asynchronous. The address list and the checkout are both open at the same time, and the chosen
 * address must show up on the checkout that is already open.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.BalanceMerchandiseActivity;
import com.cybevel.cloudinstitute.ui.activity.ManageAddressActivity;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Buying a goods item: the checkout needs an address, which is picked from the address list;
 * then Alipay and WeChat Pay are tried and neither comes back paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(2, "13900000000");

    /** Picks the user's address from the address list, as the checkout's address row leads to. */
    private static void pickAddress() throws Exception {
        ManageAddressActivity addresses = AccountTestSupport.open(ManageAddressActivity.class);
        // PullToRefreshListView wraps the real ListView, and item clicks and adapter positions
        // belong to the inner list.
        final ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.refresh_list_view)).getRefreshableView();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header rows count in the adapter, so an item has loaded only when the count is
                // greater than the number of headers.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        // The first data row sits right after the headers. With one header it is position 1.
        int row = list.getHeaderViewsCount();
        // performItemClick runs the list's OnItemClickListener as a tap would. The adapter builds
        // a row view for it, because none has been laid out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
    }

    @Test
    public void goodsCheckoutIsNotPaidByAlipayOrWeChat() throws Exception {
        final BalanceMerchandiseActivity checkout = AccountTestSupport.open(BalanceMerchandiseActivity.class,
                new Intent().putExtra("goods_id", "3"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The content layout becomes visible only after the goods have loaded, so the
                // price is read after this wait.
                return checkout.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("￥20.0", ((TextView) checkout.findViewById(R.id.tv_total_price)).getText().toString());
        checkout.findViewById(R.id.btn_comfirm).performClick();
        // With no address chosen, confirming stops at a toast and starts no payment.
        assertEquals("请填写收货地址", AccountTestSupport.toastText());

        // The address is created by a direct request for user 2, not through the address screen,
        // so the list has a row to pick.
        AccountTestSupport.post("ADD_USER_ADDRESS", "uid", "2", "receiver", "李同学", "telephone", "13900000000",
                "province", "广东省", "city", "广州市", "region", "天河区", "location", "学院路1号");
        pickAddress();
        // The address line joins receiver and phone with a space, then runs province, city, region
        // and location together.
        assertEquals("李同学 13900000000 广东省广州市天河区学院路1号",
                ((TextView) checkout.findViewById(R.id.tv_address)).getText().toString());

        ((RadioButton) checkout.findViewById(R.id.rb_alipay)).setChecked(true);
        checkout.findViewById(R.id.btn_comfirm).performClick();
        // The Alipay attempt ends asynchronously with a failure toast, so it is waited for rather
        // than read at once.
        AccountTestSupport.waitForToast("支付失败");
        ((RadioButton) checkout.findViewById(R.id.rb_wechat)).setChecked(true);
        checkout.findViewById(R.id.btn_comfirm).performClick();
        // The emulated device has no WeChat, so that attempt stops at once with this toast.
        AccountTestSupport.waitForToast("您还没安装微信!");
        // Neither failed payment closes the checkout.
        assertEquals(false, checkout.isFinishing());
    }
}
