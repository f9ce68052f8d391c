/*
 * Opens the post, note and article detail screens with ids from the seeded data. Each test polls
 * until data arrives, then checks the header text or the number of listed comments. openPost
 * returns only once askBean is set, and the delete test relies on that before touching deleteView.
 * Comments are written into editReplyComment and sent with tvReplyCommit. feed() builds a
 * DynamicListFragment through AccountTestSupport.showList, both to open a post as the feed does
 * and to check that a deleted post no longer appears. One test scans Robolectric's captured
 * EventBus log for errors.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.ui.fragment.DynamicListFragment;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The detail pages: a post, a note and an article with their comments; the author deletes a post.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * Waits until askBean is non-null, so callers get a screen whose post detail has been applied.
     */
    private TimelineDetailActivity openPost(int askId) throws Exception {
        final TimelineDetailActivity activity = AccountTestSupport.open(TimelineDetailActivity.class,
                new Intent().putExtra("askId", askId));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.askBean != null;
            }
        });
        return activity;
    }

    @Test
    public void postShowsItsTextAndComments() throws Exception {
        final TimelineDetailActivity activity = openPost(101);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Post 101 is expected to list exactly one comment.
                return activity.getDataList().size() == 1;
            }
        });
        // The post text is searched within the list view, where it sits above the comment rows.
        TextView content = (TextView) activity.getListView().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith("今天把第一章的考点都过了一遍"));
    }

    @Test
    public void refreshingAPostWithoutCommentsKeepsThePostInView() throws Exception {
        TimelineDetailActivity activity = openPost(104);
        // Starts a pull refresh from code; idling the main looper then runs the work it posted.
        activity.getPullToRefreshListView().doPullRefreshing(false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The pull hint showing again marks the end of the refresh. Post 104 has no comments, and
        // the error layout must not cover the post.
        AccountTestSupport.waitForText(activity.getPullToRefreshListView(), "下拉可以刷新");
        assertTrue(activity.findViewById(R.id.error_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void authorDeletesPost() throws Exception {
        TimelineDetailActivity activity = openPost(102);
        // The delete control is visible because post 102 belongs to the signed-in user 1.
        assertEquals(View.VISIBLE, activity.deleteView.getVisibility());
        activity.deleteView.performClick();
        // The delete runs only after the dialog is confirmed; the screen then finishes.
        AccountTestSupport.confirmDialog();
        AccountTestSupport.waitForFinish(activity);
        // A freshly loaded feed must hold no row with id 102.
        for (Object item : feed().getDataList()) {
            assertTrue(((TimeLineNewDataBean.DataBean.ListBean) item).getId() != 102);
        }
    }

    private DynamicListFragment feed() throws Exception {
        DynamicListFragment feed = DynamicListFragment.newInstance("0");
        AccountTestSupport.showList(feed);
        return feed;
    }

    @Test
    public void commentOnAPostFromTheFeedIsListed() throws Exception {
        DynamicListFragment feed = feed();
        ListView list = feed.getListView();
        // Clicks position 0 with a null view, so the listener must build its intent from the
        // position alone; that intent opens the post.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent opened = shadowOf(feed.getActivity()).getNextStartedActivity();
        final TimelineDetailActivity post = AccountTestSupport.open(TimelineDetailActivity.class, opened);
        ((EditText) post.findViewById(R.id.editReplyComment)).setText("谢谢分享");
        post.findViewById(R.id.tvReplyCommit).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every comment, since the position of the new one is not fixed.
                for (Object comment : post.getDataList()) {
                    if ("谢谢分享".equals(((TimelineUpdatingCommentBean.AskMsgPageBean.ListBean) comment).getContent())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void replyAndDeleteOnAPostWhoseDetailFailed() throws Exception {
        // 999 is no post of the stand-in: the detail answers 20002, the reply is still sent.
        final TimelineDetailActivity post = AccountTestSupport.open(TimelineDetailActivity.class, new Intent()
                .putExtra("askId", 999).putExtra("timeline_bean", new TimeLineNewDataBean.DataBean.ListBean()));
        ((EditText) post.findViewById(R.id.editReplyComment)).setText("谢谢分享");
        post.findViewById(R.id.tvReplyCommit).performClick();
        // The reply is confirmed by the toast even though the detail request for 999 failed.
        AccountTestSupport.waitForToast("发布成功！");
        // Advances the main looper clock two seconds so work delayed up to then has run before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.getDataList().size() == 1;
            }
        });
        // Layout creates the row views so the comment's delete button can be found.
        AccountTestSupport.lay(post.getListView());
        post.getListView().findViewById(R.id.tvCommentDelete).performClick();
        AccountTestSupport.confirmDialog();
        AccountTestSupport.waitForToast("删除成功");
        // The deleted comment leaves the list empty.
        assertEquals(0, post.getDataList().size());
        // The delete's event reached the screen without an error (EventBus logs one it swallows).
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(EventBus.TAG)) {
            // Every entry logged under EventBus's tag must be below ERROR; a caught failure in the
            // event handler would surface here.
            assertTrue(log.msg, log.type < Log.ERROR);
        }
    }

    @Test
    public void noteShowsItsText() throws Exception {
        final NoteDetailActivity activity = AccountTestSupport.open(NoteDetailActivity.class,
                new Intent().putExtra("note_id", 1));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the header text itself, since the list view can exist before the note's
                // content is set.
                TextView content = (TextView) activity.getListView().findViewById(R.id.tv_content);
                return content.getText().toString().startsWith("四项基本假设");
            }
        });
    }

    @Test
    public void articleListsItsComments() throws Exception {
        final EssentialDetailActivity activity = AccountTestSupport.open(EssentialDetailActivity.class,
                new Intent().putExtra("id", 1));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until exactly one comment of article 1 is listed.
                return activity.getDataList().size() == 1;
            }
        });
    }
}
