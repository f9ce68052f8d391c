package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.SoldGoodsAdapter;
import com.cybevel.cloudinstitute.data.SoldGoodsData;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.PublishDataListActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The seller's published goods: an item is taken off the shelf after confirming, and put back on.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageGoodsTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** Opens the item's menu from its row, picks 上架/下架 and waits for the answer's toast. */
    private static void putawayFromMenu(PublishDataListActivity list, boolean confirm, String toast) throws Exception {
        View row = list.getListView().getAdapter().getView(list.getListView().getHeaderViewsCount(), null, list.getListView());
        row.findViewById(R.id.tvPostClick3).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_putaway).performClick();
        if (confirm) {
            AccountTestSupport.confirmDialog();
        }
        AccountTestSupport.waitForToast(toast);
    }

    /** A row of the goods list in the mode, bound to an order of the first status, then reused for one of the second. */
    private static View reboundRow(int mode, int first, int second) {
        Activity host = AccountTestSupport.open(Activity.class);
        SoldGoodsData.GoodsBean.ListBean[] orders = new Gson().fromJson("[{\"order_id\":\"1\",\"order_status\":" + first
                + "},{\"order_id\":\"2\",\"order_status\":" + second + "}]", SoldGoodsData.GoodsBean.ListBean[].class);
        SoldGoodsAdapter adapter = new SoldGoodsAdapter(host, Arrays.asList(orders), R.layout.item_data_list);
        adapter.setMode(mode);
        ListView list = new ListView(host);
        return adapter.getView(1, adapter.getView(0, null, list), list);
    }

    @Test
    public void soldOrderWithoutAnActionHidesTheReusedRowsButton() {
        // An order of status -1, which has no action, in the row of an order to send (1): no button stays.
        assertEquals(View.GONE, reboundRow(1, 1, -1).findViewById(R.id.tvPostClick3).getVisibility());
    }

    @Test
    public void receivedBoughtOrderShowsOnlyItsOwnButton() {
        // A received order (3) in the row of a sent one (2), whose two buttons were shown.
        View row = reboundRow(2, 2, 3);
        assertEquals(View.GONE, row.findViewById(R.id.tvPostClick0).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvPostClick1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPostClick3).getVisibility());
    }

    @Test
    public void goodsGoOffAndBackOnTheShelf() throws Exception {
        final PublishDataListActivity list = AccountTestSupport.open(PublishDataListActivity.class);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.getDataList().isEmpty();
            }
        });
        assertEquals(3, ((SoldGoodsData.GoodsBean.ListBean) list.getDataList().get(0)).getId());

        putawayFromMenu(list, true, "下架成功");
        assertTrue(AccountTestSupport.post("goodsDetailUrl", "uid", "1", "goods_id", "3").contains("\"goods_status\":0"));

        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((SoldGoodsData.GoodsBean.ListBean) list.getDataList().get(0)).getGoods_status() == 0;
            }
        });
        putawayFromMenu(list, false, "商品已成功上架");
        assertTrue(AccountTestSupport.post("goodsDetailUrl", "uid", "1", "goods_id", "3").contains("\"goods_status\":1"));
    }
}
