/*
 * Follows a share from InviteShareActivity into WeiboShareActivity. The invite's started intent is
 * taken from the shadow, a saved token is put into SpUtils, and the Weibo activity is built from
 * that intent. The count of WbShareHandler's shared messages taken before the post locates the new
 * message, whose text must carry the reward link for user 1. Handing the answer intent back
 * through newIntent must then show the failure toast and finish the activity.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Sharing to Weibo: the invite page hands its share to the Weibo screen, which posts it with the
 * token of an earlier authorization; with no Weibo app the post fails, the user is told so and the
 * screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void shareIsPostedAndItsFailureTold() throws Exception {
        final InviteShareActivity invite = AccountTestSupport.open(InviteShareActivity.class);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click repeats on every poll until a start appears, so a click made before
                // the page is ready cannot stall the test. Using peek leaves the intent queued for
                // getNextStartedActivity below.
                invite.findViewById(R.id.share_weibo).performClick();
                return shadowOf(invite).peekNextStartedActivity() != null;
            }
        });
        SpUtils.putString(invite, "SHARE_WEIBO_TOKEN", "2.00token");
        // Recorded before the post so that index posted points at this test's message even if
        // earlier messages are already in the list.
        int posted = WbShareHandler.getSharedMessages().size();
        ActivityController<WeiboShareActivity> weibo = Robolectric.buildActivity(WeiboShareActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup();
        Intent answer = AccountTestSupport.waitForStart(weibo.get());
        assertEquals(posted + 1, WbShareHandler.getSharedMessages().size());
        assertTrue(WbShareHandler.getSharedMessages().get(posted).textObject.text.contains("/api/SHARE_REWARD?uid=1&shareId="));
        weibo.newIntent(answer);
        AccountTestSupport.waitForToast("分享失败！");
        assertTrue(weibo.get().isFinishing());
        weibo.destroy();
    }
}
