/*
 * Checks that the smart practice settings screen shows the gold-cost text from the server, and
 * that pressing start launches SmartLearningActivity and finishes the settings screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart practice settings: the stand-in says practice costs gold; start opens a practice. */
@RunWith(RobolectricTestRunner.class)
public class SmartLearningSettingActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void showsCostAndStartsPractice() throws Exception {
        SmartLearningSettingActivity activity = AccountTestSupport.open(SmartLearningSettingActivity.class);
        // The text arrives asynchronously, so the test waits for it before pressing start.
        AccountTestSupport.waitForText(activity.findViewById(R.id.tv_infinite), "每次智能练习消耗学金币");
        activity.findViewById(R.id.btn_start).performClick();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartLearningActivity.class.getName(), practice.getComponent().getClassName());
        // The settings screen finishes itself once the practice is started.
        assertTrue(activity.isFinishing());
    }
}
