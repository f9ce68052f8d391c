/*
 * Opens InformationActivity signed in as user 1 and checks its tabs by waiting until a text is on
 * a shown view anywhere in the window. Tests that need more data first post as user 2
 * (ADD_ASK_MSG) to user 1's question 103 and post 102, before any screen loads. openRow climbs
 * from a text view to its ListView row, clicks it and returns the intent of the screen it opens.
 * One test recreates the activity through its controller. Another scrolls a tab's list to its end
 * to load the next page.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.PushBean;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The message centre against the backend stand-in, signed in as the seed's first user: its tabs
 * list the messages and notices the server holds for the user, and what others do to the user's
 * items reaches the unread count and the tabs, whose rows open the items.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * Set by each test before waitForShown or openRow runs, since both read it.
     */
    private InformationActivity activity;

    private void waitForShown(final String text) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = AccountTestSupport.findText(activity.getWindow().getDecorView(), text);
                // isShown is true only if the view and every ancestor are visible, so text in a
                // hidden tab does not count.
                return view != null && view.isShown();
            }
        });
    }

    @Test
    public void aPushedMessageOpensTheMessagesAndNoticesOfTheUser() throws Exception {
        // An empty PushBean extra; each of the three texts, from different tabs, is then waited
        // for in turn.
        Intent intent = new Intent().putExtra("PushBean", new PushBean());
        activity = AccountTestSupport.open(InformationActivity.class, intent);
        waitForShown("欢迎来到学习社区，先去做一套真题吧。");
        waitForShown("李老师");
        waitForShown("新题库上线");
    }

    @Test
    public void theMessagesTabShowsItsMessagesAgainAfterRecreation() throws Exception {
        // setup drives the activity through create, start and resume; the same controller later
        // recreates and destroys it.
        ActivityController<InformationActivity> screen = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("PushBean", new PushBean())).setup();
        activity = screen.get();
        waitForShown("欢迎来到学习社区，先去做一套真题吧。");
        // recreate yields a new instance, and the field is reassigned because waitForShown reads
        // it.
        activity = screen.recreate().get();
        waitForShown("欢迎来到学习社区，先去做一套真题吧。");
        screen.destroy();
    }

    @Test
    public void aTabWithNothingForTheUserShowsItsHint() throws Exception {
        // Without a PushBean the comments tab is shown, and it is empty for this user.
        activity = AccountTestSupport.open(InformationActivity.class);
        waitForShown("您收到的评论为空");
    }

    @Test
    public void answersAndCommentsOfOthersAreCountedListedAndOpenTheirItems() throws Exception {
        // 李老师 answers the user's question 103 and comments on the user's post 102.
        AccountTestSupport.post("ADD_ASK_MSG", "uid", "2", "askId", "103", "content", "借方和贷方金额永远相等。");
        AccountTestSupport.post("ADD_ASK_MSG", "uid", "2", "askId", "102", "content", "算我一个！");
        // The unread count is read on the main screen before the message centre is opened.
        MainActivity main = AccountTestSupport.open(MainActivity.class);
        // the seed's two unread messages and the two new ones
        AccountTestSupport.waitForText(main.findViewById(R.id.tv_message_count), "4");

        activity = AccountTestSupport.open(InformationActivity.class);
        waitForShown("算我一个！");
        Intent post = openRow("算我一个！");
        assertEquals(TimelineDetailActivity.class.getName(), post.getComponent().getClassName());
        // The row for the comment on post 102 opens that post by its askId.
        assertEquals(102, post.getIntExtra("askId", 0));
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "借方和贷方金额永远相等。");
        Intent question = openRow("借方和贷方金额永远相等。");
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        // The answer's row passes its InformationData, whose key_id is the question 103.
        assertEquals(103, ((InformationData) question.getSerializableExtra("InformationData")).getKey_id());
    }

    @Test
    public void pullingUpShowsTheNextPageOfTheTab() throws Exception {
        // 李老师 comments 11 times on the user's post 102: the first comment is on the second page of @我的.
        for (int i = 1; i <= 11; i++) {
            // Eleven comments, so the first one falls on the second page of the tab.
            AccountTestSupport.post("ADD_ASK_MSG", "uid", "2", "askId", "102", "content", "评论" + i);
        }
        activity = AccountTestSupport.open(InformationActivity.class);
        waitForShown("评论11");
        View row = AccountTestSupport.findText(activity.getWindow().getDecorView(), "评论11");
        // Climbs from the text to the PullToRefreshListView that wraps this tab's list.
        while (!(row instanceof PullToRefreshListView)) {
            row = (View) row.getParent();
        }
        PullToRefreshListView pull = (PullToRefreshListView) row;
        final ListView list = pull.getRefreshableView();
        // Selects the last row, then idles the looper so the selection is applied before the
        // scroll check.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        // 0 is AbsListView's SCROLL_STATE_IDLE; a scroll that stops at the end asks for the next
        // page.
        pull.onScrollStateChanged(list, 0);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks every position, and instanceof skips items that are not InformationData.
                for (int i = 0; i < list.getCount(); i++) {
                    Object item = list.getItemAtPosition(i);
                    if (item instanceof InformationData && "评论1".equals(((InformationData) item).getContent())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Taps the list row that shows the text; gives the intent of the screen it opens. */
    private Intent openRow(String text) throws Exception {
        View row = AccountTestSupport.findText(activity.getWindow().getDecorView(), text);
        // Climbs until the parent is the ListView itself, because getPositionForView needs a
        // direct child row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Fires the item click with the row's adapter position; the id 0 is not read by this test.
        list.performItemClick(row, list.getPositionForView(row), 0);
        return AccountTestSupport.waitForStart(activity);
    }
}
