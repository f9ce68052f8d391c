/*
 * Exercises the practice screen of a single exam point, opened with id "1" and a title. The first
 * test answers question 0 with its own stored answer, hands in, and reads the count line on the
 * result screen. The second taps the title bar's share button and polls until some popup window
 * exists. Both wait for the questions first, so they only touch the screen once it is loaded.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Practising one exam point: its questions, one answered right, handed in and counted; its share button opens the share panel. */
@RunWith(RobolectricTestRunner.class)
public class ExamPointLearningActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void practiceIsCounted() throws Exception {
        // The id is passed as a String extra; the exam point pages elsewhere pass their ids as
        // ints under the same key name.
        ExamPointLearningActivity activity = AccountTestSupport.open(ExamPointLearningActivity.class,
                new Intent().putExtra("id", "1").putExtra("titleName", "会计基本假设与会计等式"));
        AccountTestSupport.waitForQuestions(activity);
        AccountTestSupport.choose(activity, 0, activity.getBeanList().get(0).getPic_answer());
        ExamPointLearningResultActivity result = AccountTestSupport.open(ExamPointLearningResultActivity.class,
                AccountTestSupport.handIn(activity));
        int total = activity.getTotalCount();
        // With a total of 5 the expected line is 答对1/5题 未答4题: the one answer given is right and
        // the other four are untouched.
        assertEquals("答对1/" + total + "题 未答" + (total - 1) + "题",
                ((TextView) result.findViewById(R.id.answer_count_text)).getText().toString());
    }

    @Test
    public void shareButtonOpensTheSharePanel() throws Exception {
        ExamPointLearningActivity activity = AccountTestSupport.open(ExamPointLearningActivity.class,
                new Intent().putExtra("id", "1").putExtra("titleName", "会计基本假设与会计等式"));
        AccountTestSupport.waitForQuestions(activity);
        activity.getTitleBar().getShareButton().performClick();
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The popup is read from the application's shadow, which records the latest popup
                // window shown. Any non-null popup passes, so the test does not check which panel
                // opened.
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
    }
}
