/*
 * Types into the feedback field, taps submit and confirms the dialog. Text with content must end
 * in the success toast, and whitespace only must end in the empty-content toast.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cybevel.cloudinstitute.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback: the confirmed text is posted to the stand-in; empty text is not.
 */
@RunWith(RobolectricTestRunner.class)
public class FeadActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private FeadActivity activity;

    @Before
    public void start() {
        // Each test gets a fresh activity, opened after the rule has signed in.
        activity = AccountTestSupport.open(FeadActivity.class);
    }

    /**
     * Both tests run the same steps through this method and differ only in the text typed.
     */
    private void submit(String content) {
        ((EditText) activity.findViewById(R.id.et_tab11_lsv)).setText(content);
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.confirmDialog();
    }

    @Test
    public void confirmedFeedbackIsSent() throws Exception {
        submit("题目解析能再详细一些吗");
        AccountTestSupport.waitForToast("反馈成功");
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // Two spaces count as empty, so the content is trimmed before the check.
        submit("  ");
        // The toast is read at once with no wait, so the empty check must show its toast
        // synchronously when the dialog is confirmed.
        assertEquals("反馈内容不能为空", AccountTestSupport.toastText());
    }
}
