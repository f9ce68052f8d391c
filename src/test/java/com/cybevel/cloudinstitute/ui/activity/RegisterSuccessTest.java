/*
 * Checks that pressing commit on RegisterSuccess starts MemberInfoActivity with the int extra
 * "type" set to 1 and finishes the registration screen. The started activity is read from
 * Robolectric's record rather than from a real launch.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cybevel.cloudinstitute.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After registering, committing goes on to complete the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterSuccessTest {

    @Test
    public void committingOpensTheProfile() {
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist before the click.
        RegisterSuccess activity = Robolectric.buildActivity(RegisterSuccess.class).setup().get();
        activity.findViewById(R.id.btn_commit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberInfoActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 would show that the extra was never put.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(true, activity.isFinishing());
    }
}
