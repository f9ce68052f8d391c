/*
 * Checks that a message posted on question 1 shows in that question's discussion. The first test
 * writes through AddMsgActivity and reads the message back in CommentListActivity. The second
 * stores eleven messages directly before the list opens and a twelfth after it opens. It then
 * pulls to refresh and expects the twelfth, so the refresh must load the newest messages.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A question's discussion: a message posted on it is stored and shows in its discussion list. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void postedMessageShowsInTheDiscussion() throws Exception {
        // Gson fills only the id, leaving every other field at its default, so both screens have
        // to work with just the id.
        Radioboxte question = new Gson().fromJson("{\"id\":1}", Radioboxte.class);

        AddMsgActivity composer = AccountTestSupport.open(AddMsgActivity.class,
                new Intent().putExtra("Radioboxte", question));
        ((EditText) composer.findViewById(R.id.et_content)).setText("预付账款也属于流动资产吗？");
        composer.getTitleBar().getRightTitleTextView().performClick();
        // The composer is expected to close once the message is stored; the list is opened only
        // after that.
        AccountTestSupport.waitForFinish(composer);

        CommentListActivity discussion = AccountTestSupport.open(CommentListActivity.class,
                new Intent().putExtra("radioboxte", question));
        AccountTestSupport.waitForText(discussion.getWindow().getDecorView(), "预付账款也属于流动资产吗？");
    }

    /** Guards the CommentListActivity mend: a refresh asks for page 1, not the last page. */
    @Test
    public void refreshShowsTheNewestMessagesOfALongDiscussion() throws Exception {
        // The eleven messages go in before the list opens. Seeing "留言11" then shows that the first
        // load includes the newest message.
        for (int i = 1; i <= 11; i++) {
            AccountTestSupport.post("ADD_MSG_URL", "uid", "1", "question_id", "1", "content", "留言" + i);
        }
        CommentListActivity discussion = AccountTestSupport.open(CommentListActivity.class,
                new Intent().putExtra("radioboxte", new Gson().fromJson("{\"id\":1}", Radioboxte.class)));
        AccountTestSupport.waitForText(discussion.getWindow().getDecorView(), "留言11");
        AccountTestSupport.post("ADD_MSG_URL", "uid", "1", "question_id", "1", "content", "留言12");
        ((PullToRefreshListView) discussion.findViewById(R.id.ll_tab11_lsv)).doPullRefreshing(false, 0);
        AccountTestSupport.waitForText(discussion.getWindow().getDecorView(), "留言12");
    }
}
