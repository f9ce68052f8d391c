/*
 * Files a report on exam point 1 through the feedback screen. It picks the error view, types a
 * description and taps the submit view, then waits for the activity to finish.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reporting a faulty exam point: the report reaches the stand-in and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ExamPointFeedBackActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void reportIsSent() throws Exception {
        ExamPointFeedBackActivity activity = AccountTestSupport.open(ExamPointFeedBackActivity.class,
                new Intent().putExtra("testitemsId", 1));
        activity.findViewById(R.id.error_text).performClick();
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("考点内容有错别字");
        activity.findViewById(R.id.iv_singup).performClick();
        // There is no assertion, so the test fails only when the activity never finishes within
        // the wait.
        AccountTestSupport.waitForFinish(activity);
    }
}
