/*
 * Drives VideoListActivity through its course list. Once the single course loads, its buy button
 * and a click on its row are checked by the intents they start, read from Robolectric's shadow of
 * the activity. A broadcast of the update action carrying the course's package id must relabel the
 * button for watching. With no one signed in, the button must toast and start SigInActivity.
 * firstCourseRow waits for the data, while courseRow rebuilds the row from the adapter so a test
 * sees the state after a change.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.CoursePageList;
import com.easefun.polyvsdk.demo.IjkVideoActicity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Video courses: the list shows the stand-in's courses; a course opens in the player, and a
 * course not bought offers the purchase screen, not the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * This rule signs no one in, so tests that need a user call signIn themselves before opening
     * the screen, and the signed-out test relies on its absence.
     */
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    /** The course list of a loaded screen, and its first row. */
    private View firstCourseRow(final VideoListActivity activity) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getDataList().size() == 1;
            }
        });
        return courseRow(activity);
    }

    /** The first course row as the list shows it now. */
    private static View courseRow(VideoListActivity activity) {
        ListView list = activity.getListView();
        // The position skips any header views, so the row is the first data item. Passing a null
        // convertView makes the adapter build a new view on each call instead of reusing one
        // already shown.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void courseOpensInThePlayerAndUnboughtCourseOffersPurchase() throws Exception {
        AccountTestSupport.signIn(1, "13800000000");
        VideoListActivity activity = AccountTestSupport.open(VideoListActivity.class);
        View row = firstCourseRow(activity);
        assertEquals("初级会计实务 精讲视频", ((TextView) row.findViewById(R.id.tv_book_name)).getText().toString());

        row.findViewById(R.id.bt_buy).performClick();
        // getNextStartedActivity takes this intent off the shadow's queue, so the item click below
        // is read as the next start rather than this one.
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoBalanceActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(1, ((CoursePageList) purchase.getSerializableExtra("CoursePageList")).getCourse_id());

        ListView list = activity.getListView();
        // The position and id are offset past the header count, matching the position courseRow
        // used to build the row view.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(IjkVideoActicity.class.getName(), player.getComponent().getClassName());
        assertEquals("1", player.getStringExtra("courseId"));
    }

    @Test
    public void courseBoughtMeanwhileOffersWatching() throws Exception {
        AccountTestSupport.signIn(1, "13800000000");
        VideoListActivity activity = AccountTestSupport.open(VideoListActivity.class);
        firstCourseRow(activity);
        // What the purchase screen broadcasts once the course is paid for.
        activity.sendBroadcast(new Intent("INTENT_ACTION_UPDATA_VIDEO_LIST").putExtra("packageId", 1));
        // Idling the main looper delivers the broadcast, so its effect is in place before the row
        // is rebuilt and read.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh row is built because the one from firstCourseRow still holds the label from
        // before the broadcast.
        Button watch = (Button) courseRow(activity).findViewById(R.id.bt_buy);
        assertEquals("立即观看", watch.getText().toString());
        watch.performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("courseId"));
    }

    @Test
    public void signedOutUserIsSentToSignIn() throws Exception {
        VideoListActivity activity = AccountTestSupport.open(VideoListActivity.class);
        View row = firstCourseRow(activity);
        row.findViewById(R.id.bt_buy).performClick();
        assertEquals("请先登录", AccountTestSupport.toastText());
        assertEquals(SigInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
