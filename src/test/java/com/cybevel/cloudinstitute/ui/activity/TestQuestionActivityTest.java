/*
 * Opens TestQuestionActivity for question id 1 and waits for its first page. It checks that the
 * reveal control is visible, and that clicking it fills the answer line with the correct answer B
 * and an unanswered marker for the user's answer.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One question opened by id: its analysis shows once the user asks to see the answer. */
@RunWith(RobolectricTestRunner.class)
public class TestQuestionActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void answerShowsOnRequest() throws Exception {
        TestQuestionActivity activity = AccountTestSupport.open(TestQuestionActivity.class,
                new Intent().putExtra("qid", 1).putExtra("title", "分享的题目"));
        // The page is built only after the question loads, so the test waits for page 0 instead of
        // reading it at once.
        View page = AccountTestSupport.waitForPage(activity, 0);
        View see = page.findViewById(R.id.tv_see);
        assertEquals(View.VISIBLE, see.getVisibility());
        see.performClick();
        // Runs the posted update that fills the answer text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正确答案  B        您的答案 未作答", ((TextView) page.findViewById(R.id.tv_answer)).getText().toString());
    }
}
