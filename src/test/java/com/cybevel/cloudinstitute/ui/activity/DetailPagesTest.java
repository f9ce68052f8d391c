package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.ui.fragment.DynamicListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The detail pages: a post, a note and an article with their comments; the author deletes a post.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    @Before
    public void start() {
        AccountTestSupport.startServer();
        AccountTestSupport.signIn(1, "13800000000");
        BaseApplication.getInstance().setCategoryId(11);
    }

    @After
    public void stop() {
        AccountTestSupport.stopServer();
    }

    private TimelineDetailActivity openPost(int askId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineDetailActivity.class);
        intent.putExtra("askId", askId);
        final TimelineDetailActivity activity = Robolectric.buildActivity(TimelineDetailActivity.class, intent).setup().get();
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
                return activity.getDataList().size() == 1;
            }
        });
        TextView content = (TextView) activity.getListView().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith("今天把第一章的考点都过了一遍"));
    }

    @Test
    public void authorDeletesPost() throws Exception {
        final TimelineDetailActivity activity = openPost(102);
        assertEquals(View.VISIBLE, activity.deleteView.getVisibility());
        activity.deleteView.performClick();
        AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        for (Object item : feed().getDataList()) {
            assertTrue(((TimeLineNewDataBean.DataBean.ListBean) item).getId() != 102);
        }
    }

    private DynamicListFragment feed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final DynamicListFragment feed = DynamicListFragment.newInstance("0");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feed.getDataList().size() > 0;
            }
        });
        return feed;
    }

    @Test
    public void commentOnAPostFromTheFeedIsListed() throws Exception {
        DynamicListFragment feed = feed();
        ListView list = feed.getListView();
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent opened = shadowOf(feed.getActivity()).getNextStartedActivity();
        final TimelineDetailActivity post = Robolectric.buildActivity(TimelineDetailActivity.class, opened).setup().get();
        ((EditText) post.findViewById(R.id.editReplyComment)).setText("谢谢分享");
        post.findViewById(R.id.tvReplyCommit).performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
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
    public void noteShowsItsText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class);
        intent.putExtra("note_id", 1);
        final NoteDetailActivity activity = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView content = (TextView) activity.getListView().findViewById(R.id.tv_content);
                return content.getText().toString().startsWith("四项基本假设");
            }
        });
    }

    @Test
    public void articleListsItsComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EssentialDetailActivity.class);
        intent.putExtra("id", 1);
        final EssentialDetailActivity activity = Robolectric.buildActivity(EssentialDetailActivity.class, intent).setup().get();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getDataList().size() == 1;
            }
        });
    }
}
