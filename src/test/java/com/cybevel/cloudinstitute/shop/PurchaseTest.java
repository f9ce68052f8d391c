package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.CheckInData;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.model.MemberShipModel;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.BalanceActivity;
import com.cybevel.cloudinstitute.ui.activity.BalanceExNewActivity;
import com.cybevel.cloudinstitute.ui.activity.BalanceQuintessenceExActivity;
import com.cybevel.cloudinstitute.ui.activity.BoughtExamPointActivity;
import com.cybevel.cloudinstitute.ui.activity.CommentPaperListActivity;
import com.cybevel.cloudinstitute.ui.activity.OverYearsReadingQuestionsActivity;
import com.cybevel.cloudinstitute.ui.activity.PaymentSuecssltActivity;
import com.cybevel.cloudinstitute.ui.activity.RechargeGoldCoinActivity;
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
 * Gold earned by the daily check-in and two profile tasks unlocks an exam point's chapter: the exam
 * point opens and the purchase shows in the purchase records; a past paper bought with it is
 * answered from the success page. A paper's review is listed; with too little gold the unlock of a
 * test item sends the user to recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** Test item 3 of seed.json, in package 2 (第二章 资产), which costs 20 gold. */
    private static final int TEST_ITEM = 3;
    private final List<String> earned = new ArrayList<>();

    /** The unlock screen of the test item, once it shows the price. */
    private BalanceQuintessenceExActivity openUnlock() throws Exception {
        Intent intent = new Intent().putExtra("testitems_id", TEST_ITEM);
        BalanceQuintessenceExActivity unlock = AccountTestSupport.open(BalanceQuintessenceExActivity.class, intent);
        AccountTestSupport.waitForText(unlock.findViewById(R.id.tv_price), "20");
        return unlock;
    }

    /** Earns 20 gold: the daily check-in and the nickname and avatar tasks. */
    private void earnGold() throws Exception {
        Activity host = AccountTestSupport.open(Activity.class);
        MemberShipModel model = new MemberShipModel(host);
        model.signIn(new MemberShipModel.SignInListener() {
            @Override
            public void signInSuccess(CheckInData checkInData) {
                earned.add("check-in");
            }
        });
        // The nickname and avatar tasks are done on the profile; their gold is claimed here.
        AccountTestSupport.post("UPDATE_USER_INFO", "uid", "1", "nick_name", "学员小明2", "avatar", "/api/img/a.png");
        MemberShipModel.GetGoldListener claimed = new MemberShipModel.GetGoldListener() {
            @Override
            public void getGoldLoadSuccess(int type, boolean resetInfo) {
                earned.add("task " + type);
            }
        };
        model.getGold(9, claimed);
        model.getGold(8, claimed);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return earned.size() == 3;
            }
        });
    }

    /** The first row of the purchase records, once they have come. */
    private View firstBoughtRecord() throws Exception {
        final BoughtExamPointActivity records = AccountTestSupport.open(BoughtExamPointActivity.class);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !records.getDataList().isEmpty();
            }
        });
        ListView list = records.getListView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return row;
    }

    @Test
    public void earnedGoldUnlocksAnExamPoint() throws Exception {
        earnGold();
        // The exam point's chapter, package 2, as the exam point screens hand it to the unlock page.
        Intent intent = new Intent().putExtra("categoryId", 11)
                .putExtra("PackagePageList", new Gson().fromJson("{\"id\":2,\"title\":\"第二章 资产\"}", PackagePageList.class));
        BalanceExNewActivity unlock = AccountTestSupport.open(BalanceExNewActivity.class, intent);
        AccountTestSupport.waitForText(unlock.findViewById(R.id.tv_integral), "20");
        // The chapter can also be unlocked by invites, so the buy button offers both ways.
        unlock.findViewById(R.id.btn_item_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_coins_buy).performClick();
        assertEquals(PaymentSuecssltActivity.class.getName(), AccountTestSupport.waitForStart(unlock).getComponent().getClassName());
        assertTrue(AccountTestSupport.post("EXAM_POINT_PAGE", "uid", "1", "id", String.valueOf(TEST_ITEM)).contains("\"unlock\":true"));

        View row = firstBoughtRecord();
        assertEquals("第二章 资产", ((TextView) row.findViewById(R.id.tvDataTitle)).getText().toString());
    }

    @Test
    public void goldPricedPurchaseShowsTheGoldIcon() throws Exception {
        earnGold();
        // Paper 2 of seed.json, bought for 10 gold: the record gives its price as integral.
        AccountTestSupport.post("BUY_TESTPAPER", "uid", "1", "testpaperId", "2");
        View row = firstBoughtRecord();
        assertEquals("10", ((TextView) row.findViewById(R.id.tvSalePrice)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_gold).getVisibility());
    }

    @Test
    public void boughtPaperIsAnsweredFromTheSuccessPage() throws Exception {
        earnGold();
        // Paper 2 of seed.json costs 10 gold; its page sends the user to buy it first.
        OverYearsReadingQuestionsActivity paper = AccountTestSupport.open(OverYearsReadingQuestionsActivity.class,
                new Intent().putExtra("testpaperId", "2"));
        AccountTestSupport.waitForText(paper.findViewById(R.id.btn_start), "购买试卷（10学金币）");
        paper.findViewById(R.id.btn_start).performClick();
        BalanceActivity buy = AccountTestSupport.open(BalanceActivity.class, shadowOf(paper).getNextStartedActivity());
        AccountTestSupport.waitForText(buy.findViewById(R.id.user_gold), "20");
        buy.findViewById(R.id.btn_seek_buy).performClick();
        PaymentSuecssltActivity done = AccountTestSupport.open(PaymentSuecssltActivity.class, AccountTestSupport.waitForStart(buy));
        TextView next = done.findViewById(R.id.btn_seek_buy);
        assertEquals("马上答题", next.getText().toString());
        next.performClick();
        Intent answer = shadowOf(done).getNextStartedActivity();
        assertEquals(OverYearsReadingQuestionsActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("2", answer.getStringExtra("testpaperId"));
    }

    @Test
    public void reviewOfAPaperIsListed() throws Exception {
        // As the bought records open a paper's reviews; paper 1 has one review in seed.json.
        final CommentPaperListActivity reviews = AccountTestSupport.open(CommentPaperListActivity.class,
                new Intent().putExtra("testpaperId", 1));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reviews.getDataList().size() == 1;
            }
        });
        View box = reviews.findViewById(R.id.commentReplyTimeLine);
        ((EditText) box.findViewById(R.id.editReplyComment)).setText("题目很贴近考试");
        box.findViewById(R.id.tvReplyCommit).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reviews.getDataList().size() == 2;
            }
        });
        assertEquals("题目很贴近考试", ((TimelineUpdatingCommentBean.AskMsgPageBean.ListBean) reviews.getDataList().get(0)).getContent());
        // One review a user: the box goes.
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void tooLittleGoldSendsTheUserToRecharge() throws Exception {
        BalanceQuintessenceExActivity unlock = openUnlock();
        unlock.findViewById(R.id.rl_answer).performClick();
        assertEquals("立即充值", ((TextView) unlock.findViewById(R.id.tv_buy)).getText().toString());
        assertEquals(RechargeGoldCoinActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }
}
