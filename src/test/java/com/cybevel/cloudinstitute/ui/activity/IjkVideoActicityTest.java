/*
 * Builds the course player directly with Robolectric, with no rule. With a courseId, the test
 * idles the main looper and expects the status line for a video that cannot play. With no extras,
 * the activity is already finishing after setup and the latest toast holds the missing-video text.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.easefun.polyvsdk.demo.IjkVideoActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The course player: a course's video goes to the player, which cannot decode it here and says
 * so; without a course there is nothing to play.
 */
@RunWith(RobolectricTestRunner.class)
public class IjkVideoActicityTest {

    @Test
    public void courseVideoThatCannotBeDecodedIsReported() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IjkVideoActicity.class).putExtra("courseId", "1");
        IjkVideoActicity activity = Robolectric.buildActivity(IjkVideoActicity.class, intent).setup().get();
        // Idling the main looper runs the tasks queued on the main thread, so a status set from a
        // posted callback is visible before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频暂时无法播放", ((TextView) activity.findViewById(R.id.tv_video_status)).getText().toString());
    }

    @Test
    public void noCourseClosesThePlayer() {
        IjkVideoActicity activity = Robolectric.buildActivity(IjkVideoActicity.class).setup().get();
        // setup runs create through resume, so the player has already decided to finish by the
        // time setup returns.
        assertTrue(activity.isFinishing());
        assertEquals("视频不存在", AccountTestSupport.toastText());
    }
}
