package com.cybevel.cloudinstitute.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A post's video goes to the player; the player stand-in decodes nothing, so the user is told the
 * video cannot be played.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayingActivityTest {

    @Test
    public void undecodableVideoIsReported() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class);
        intent.putExtra("url", "http://127.0.0.1:1/api/img/v1.mp4");
        Robolectric.buildActivity(VideoPlayingActivity.class, intent).setup();
        // Lets the work that setup posted run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频无法播放", AccountTestSupport.toastText());
    }
}
