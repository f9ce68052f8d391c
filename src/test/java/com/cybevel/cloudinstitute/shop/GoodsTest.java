/*
 * Covers the store's goods screens as user 1. It lists and opens goods on GoodsListNewActivity,
 * filters the professional tab on GoodsListActivity, searches on GoodsSearchActivity, and leaves
 * messages on MerchandiseDetailActivity. Every check first polls a list or a view, because the
 * screens load asynchronously. The message tests wait for the header count before and after
 * submitting, and the last one reads the stored message back through a direct request to see who
 * it was addressed to.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.GoodsListData;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.GoodsListActivity;
import com.cybevel.cloudinstitute.ui.activity.GoodsListNewActivity;
import com.cybevel.cloudinstitute.ui.activity.GoodsSearchActivity;
import com.cybevel.cloudinstitute.ui.activity.MerchandiseDetailActivity;
import com.cybevel.cloudinstitute.ui.fragment.GoodsListFragment;
import com.cybevel.cloudinstitute.ui.fragment.ProfessionalFragment;
import com.indicator.view.indicator.IndicatorView;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The store lists the goods on sale for the subject (its 专业课 tab only those of label 0), searches
 * them by title, and a goods item's page takes a message that then shows under it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void storeListsTheGoodsAndOpensOne() throws Exception {
        GoodsListNewActivity store = AccountTestSupport.open(GoodsListNewActivity.class);
        // The store screen hosts its list as a GoodsListFragment in the content frame.
        final GoodsListFragment list = (GoodsListFragment) store.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait looks for exactly three rows. If any other number loads, it never sees
                // a match.
                return list.getDataList().size() == 3;
            }
        });
        // Newest first.
        assertEquals("初级会计 历年真题汇编", ((GoodsListData.GoodsBean.ListBean) list.getDataList().get(0)).getTitle());

        ListView rows = list.getListView();
        // The row view is built by the adapter, and the tap goes to its root layout rather than
        // through the list's item click.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.relRoot).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(MerchandiseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The newest item is goods 3, and its id travels as a string extra.
        assertEquals("3", detail.getStringExtra("goods_id"));
    }

    @Test
    public void professionalTabListsOnlyItsGoods() throws Exception {
        // Another user puts a 专业课 item (label 0) on sale; the seed's goods are 政治 and 英语.
        AccountTestSupport.post("PUBLISH_GOODS", "uid", "2", "category_id", "11", "title", "会计学 专业课笔记", "label_type", "0");
        GoodsListActivity store = AccountTestSupport.open(GoodsListActivity.class);
        ((IndicatorView) store.findViewById(R.id.tab_indicator)).getItemView(4).performClick();
        List<?> goods = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            // Each fragment either replaces the result, when it is a ProfessionalFragment, or
            // keeps the value found so far, so the last matching fragment wins.
            goods = f instanceof ProfessionalFragment ? ((ProfessionalFragment) f).getDataList() : goods;
        }
        // A final copy is needed for the anonymous Callable to capture.
        final List<?> professional = goods;
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !professional.isEmpty();
            }
        });
        // The wait stops at the first row. Asserting exactly one row then makes any extra item a
        // failure rather than a hang.
        assertEquals(1, professional.size());
        assertEquals("会计学 专业课笔记", ((GoodsListData.GoodsBean.ListBean) professional.get(0)).getTitle());
    }

    @Test
    public void searchFindsGoodsByTitle() throws Exception {
        final GoodsSearchActivity search = AccountTestSupport.open(GoodsSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("笔记");
        // The search starts on tapping the search text, not as the keyword is typed.
        search.findViewById(R.id.tv_search).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.getDataList().size() == 1;
            }
        });
        // Only the goods whose title contains the keyword are returned.
        assertEquals("经济法基础 手写笔记", search.getDataList().get(0).getTitle());
    }

    @Test
    public void messageOnAGoodsItemShowsUnderIt() throws Exception {
        Intent intent = new Intent().putExtra("goods_id", "1");
        MerchandiseDetailActivity detail = AccountTestSupport.open(MerchandiseDetailActivity.class, intent);
        // The header with the message count joins the list once the goods item has loaded.
        waitForMessageCount(detail, "1");
        // The message button opens the input. Submitting raises the header count from 1 to 2.
        detail.findViewById(R.id.btn_message).performClick();
        ((EditText) detail.findViewById(R.id.comment_input)).setText("还有货吗？");
        detail.findViewById(R.id.btn_submit).performClick();
        waitForMessageCount(detail, "2");
    }

    @Test
    public void aMessageAfterTappingACommentStillGoesToTheSeller() throws Exception {
        Intent intent = new Intent().putExtra("goods_id", "1");
        MerchandiseDetailActivity detail = AccountTestSupport.open(MerchandiseDetailActivity.class, intent);
        waitForMessageCount(detail, "1");
        ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.refresh_list_view)).getRefreshableView();
        // Position 1 is used because the count header takes position 0. onItemClick2 is called
        // directly with that comment.
        detail.onItemClick2((TimelineUpdatingCommentBean.AskMsgPageBean.ListBean) rows.getAdapter().getItem(1), 1);
        detail.findViewById(R.id.btn_message).performClick();
        ((EditText) detail.findViewById(R.id.comment_input)).setText("还有货吗？");
        detail.findViewById(R.id.btn_submit).performClick();
        waitForMessageCount(detail, "2");
        // Goods 1 is sold by user 2; the tapped comment is the buyer's own.
        String messages = AccountTestSupport.post("goodsMsgUrl", "uid", "1", "goods_id", "1");
        // Passing the response as the assertion message shows the JSON when the check fails.
        assertTrue(messages, messages.contains("\"content\":\"还有货吗？\"") && messages.contains("\"to_user_id\":2"));
    }

    /**
     * Before the goods load, the header is not in the list and findViewById gives null. The text
     * is compared with contentEquals, because getText returns a CharSequence.
     */
    private static void waitForMessageCount(final MerchandiseDetailActivity detail, final String count) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = detail.findViewById(R.id.message_count);
                return view != null && count.contentEquals(view.getText());
            }
        });
    }
}
