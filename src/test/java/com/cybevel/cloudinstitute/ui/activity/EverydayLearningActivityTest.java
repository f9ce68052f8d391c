/*
 * Drives the daily practice screen from loading to grading. Once the question list is loaded, only
 * the first question gets its own stored answer, and the hand-in intent opens the result screen.
 * The result screen's count line is then compared with the activity's total. The first question's
 * type picks the input: type 4 takes typed text in page 0's answer field, and every other type
 * takes a choice.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.DoExameBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The daily practice: today's questions, one answered right, handed in and graded by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EverydayLearningActivityTest {
    /**
     * The rule signs user 1 in before each test, so the screens under test run with that session.
     */
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void practiceIsGraded() throws Exception {
        EverydayLearningActivity activity = AccountTestSupport.open(EverydayLearningActivity.class);
        AccountTestSupport.waitForQuestions(activity);
        DoExameBean first = activity.getBeanList().get(0);
        if (first.getType() == 4) {
            ((EditText) AccountTestSupport.page(activity, 0).findViewById(R.id.et_answer)).setText(first.getPic_answer());
        } else {
            AccountTestSupport.choose(activity, 0, first.getPic_answer());
        }
        EverydayLearningResultActivity result = AccountTestSupport.open(EverydayLearningResultActivity.class,
                AccountTestSupport.handIn(activity));
        int total = activity.getTotalCount();
        // Only question 0 was answered, so with a total of 10 the expected line is 答对1/10题 未答9题:
        // one right and nine unanswered.
        assertEquals("答对1/" + total + "题 未答" + (total - 1) + "题",
                ((TextView) result.findViewById(R.id.answer_count_text)).getText().toString());
    }
}
