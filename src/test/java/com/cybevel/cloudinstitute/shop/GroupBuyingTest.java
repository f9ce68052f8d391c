/*
 * Opens the group buying, balance and VIP buy pages with Robolectric, signed in as user 1.
 * AccountTestSupport.waitFor polls a condition until background loads land, and
 * AccountTestSupport.post reads or changes the server's data directly, which lets the tests set up
 * reviews and paid orders and check sales without the UI. One test pays with WeChat and expects
 * the missing app to stop it with no sale recorded. One checks that destroying the balance page
 * ends its countdown thread. Two open the group buying from a bought item and check its category
 * and the buyer's review box.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.BalanceActivity;
import com.cybevel.cloudinstitute.ui.activity.GroupBuyingActivity;
import com.cybevel.cloudinstitute.ui.activity.VipBuyActivity;
import com.cybevel.cloudinstitute.ui.fragment.GroupBuyingCommentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The group buying page shows the group's price and sales; paying for it with WeChat Pay finds no
 * WeChat, and the group gains no sale. Opened from a bought item it shows its reviews, where a buyer
 * (whose order the test marks paid) writes one, as on the VIP buy page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingTest {
    /**
     * Every test runs as a signed-in user with uid 1 and this phone number.
     */
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void groupBuyingIsNotPaidByWeChat() throws Exception {
        // type 1 along with the group's id opens the buy view, unlike openFromBoughtItem, which
        // passes only the id.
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
        // rl_payment_w picks the WeChat payment in the dialog; the dialog's tv_buy then confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_payment_w).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy).performClick();
        AccountTestSupport.waitForToast("您还没安装微信!");
        // The server still reports a sell count of 0, so the failed payment recorded no sale.
        assertEquals(true, AccountTestSupport.post("GROUP_PURCHASE_URL", "uid", "1", "categoryId", "11").contains("\"sell_count\":0"));
    }

    /** The buy page of a paper counts down the group buying's days; leaving the page ends the countdown. */
    @Test
    public void leavingTheBuyPageEndsTheCountdown() throws Exception {
        // Threads that exist before the page opens, so that only a thread the page starts is
        // counted.
        final Set<Thread> before = Thread.getAllStackTraces().keySet();
        PageTest paper = new PageTest();
        paper.setId(2);
        ActivityController<BalanceActivity> buy = Robolectric.buildActivity(BalanceActivity.class,
                new Intent().putExtra("pageTest", paper)).setup();
        final Thread[] countdown = new Thread[1];
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    for (StackTraceElement frame : t.getValue()) {
                        // A new thread running code of an inner or anonymous class of
                        // BalanceActivity is taken as the countdown.
                        if (!before.contains(t.getKey()) && frame.getClassName().startsWith(BalanceActivity.class.getName() + "$")) {
                            countdown[0] = t.getKey();
                        }
                    }
                }
                return countdown[0] != null;
            }
        });
        buy.destroy();
        // Waits up to 3 seconds for the thread to end after destroy, then checks that it has.
        countdown[0].join(3000);
        assertFalse(countdown[0].isAlive());
    }

    /** The group buying as a bought item opens it: its id only, on the reviews tab. */
    private static GroupBuyingActivity openFromBoughtItem() throws Exception {
        // Opened with only the group's id, which leads to the reviews tab.
        final GroupBuyingActivity page = AccountTestSupport.open(GroupBuyingActivity.class, new Intent().putExtra("groupBuyingId", 1));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
            }
        });
        return page;
    }

    @Test
    public void boughtGroupBuyingOpensOnItsReviews() throws Exception {
        GroupBuyingActivity page = openFromBoughtItem();
        assertEquals("初级会计", ((TextView) page.findViewById(R.id.tv_category_name)).getText().toString());
    }

    @Test
    public void buyerReviewsTheGroupBuying() throws Exception {
        // User 2 reviews the group first, so the lists below start with one review.
        AccountTestSupport.post("ADD_EVALUATE_COMMENT", "uid", "2", "group_buying_id", "1", "content", "答疑很及时");
        // No payment completes here: the user's WeChat order is marked paid by the test.
        String order = AccountTestSupport.post("WX_GROUP_BUYING_PAY", "uid", "1", "groupBuyingId", "1");
        // Pulls the digits of orderId out of the pay answer and marks that order paid, which makes
        // user 1 a buyer.
        AccountTestSupport.markPaid(order.replaceAll(".*\"orderId\":\"(\\d+)\".*", "$1"));

        final VipBuyActivity vip = AccountTestSupport.open(VipBuyActivity.class, new Intent().putExtra("group_buying_id", 1));
        // The VIP page loads the same review, and the buyer sees its reply timeline.
        waitForReviews(vip.getDataList(), 1);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.commentReplyTimeLine).getVisibility());

        GroupBuyingActivity page = openFromBoughtItem();
        List<?> reviews = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Keeps the data list of the GroupBuyingCommentFragment among the page's fragments.
            reviews = f instanceof GroupBuyingCommentFragment ? ((GroupBuyingCommentFragment) f).getDataList() : reviews;
        }
        waitForReviews(reviews, 1);
        View box = page.findViewById(R.id.commentReplyGroup);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) box.findViewById(R.id.editReplyComment)).setText("值得购买");
        box.findViewById(R.id.tvReplyCommit).performClick();
        waitForReviews(reviews, 2);
        // Once the review is sent and the list has two, the buyer's reply box is hidden.
        assertEquals(View.GONE, box.getVisibility());
    }

    private static void waitForReviews(final List<?> reviews, final int count) throws Exception {
        // Polls until the list reaches count, reading the same list object the page fills.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reviews.size() == count;
            }
        });
    }
}
