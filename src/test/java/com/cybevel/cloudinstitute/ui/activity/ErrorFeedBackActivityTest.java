/*
 * Opens ErrorFeedBackActivity for question "1" before each test. A report is made by clicking
 * error_answer, typing the text and clicking iv_singup, and success shows as the activity
 * finishing. The picture test passes a picked photo in through onActivityResult and deletes it
 * before sending. It then reads the server's upload numbering to prove that nothing was uploaded.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

/** Reporting a faulty question: the report reaches the stand-in; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ErrorFeedBackActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private ErrorFeedBackActivity activity;

    @Before
    public void start() {
        // questionId is passed as a String, not an int.
        activity = AccountTestSupport.open(ErrorFeedBackActivity.class, new Intent().putExtra("questionId", "1"));
    }

    @Test
    public void reportIsSent() throws Exception {
        activity.findViewById(R.id.error_answer).performClick();
        ((EditText) activity.findViewById(R.id.et_tab11_lsv)).setText("答案应为C");
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.waitForFinish(activity);
    }

    /** Guards the ErrorFeedBackActivity mend: a picture deleted before sending is not uploaded. */
    @Test
    public void deletedPictureIsNotSent() throws Exception {
        // onActivityResult is called directly with the chooser's request code, as if the picker
        // had returned the photo that pickedPhoto wrote to the cache dir.
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                AccountTestSupport.pickedPhoto(activity.getCacheDir(), "fault.jpg"));
        activity.findViewById(R.id.del_img).performClick();
        activity.findViewById(R.id.error_answer).performClick();
        ((EditText) activity.findViewById(R.id.et_tab11_lsv)).setText("答案应为C");
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.waitForFinish(activity);
        // The stand-in numbers its pictures, so the next upload is its first when none was sent.
        String next = AccountTestSupport.post("UPLOAD_IMG", "uid", "1", "fileName", "x.jpg", "img", "AAAA");
        // Had the deleted picture been uploaded, this upload would be named u2.jpg instead of
        // u1.jpg.
        assertTrue(next, next.contains("\"name\":\"u1.jpg\""));
    }

    @Test
    public void emptyReportIsRefused() {
        activity.findViewById(R.id.error_answer).performClick();
        activity.findViewById(R.id.iv_singup).performClick();
        // The refusal appears in a dialog, not a toast, and the next assertion shows that the
        // screen stays open.
        assertNotNull(AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你输入的信息为空，请重新输入"));
        assertFalse(activity.isFinishing());
    }
}
