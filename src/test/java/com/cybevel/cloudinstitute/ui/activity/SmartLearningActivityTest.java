/*
 * Covers smart practice from start to analysis. The practice helper first checks the user in to
 * earn gold, then opens SmartLearningActivity and waits for its questions. The main test answers
 * four pages by type and hands in from the answer sheet. It then opens the result screen and the
 * analysis, each from the intent the screen before it recorded. Handing in early shows a dialog
 * counting unanswered questions, and with no check-in the screen shows a recharge message and
 * loads no questions.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart practice: questions from the stand-in for gold, answered on each question type, handed in
 * from the answer sheet, graded, and analysed.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLearningActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** Earns the gold a practice costs by checking in, then opens the practice. */
    private SmartLearningActivity practice() throws Exception {
        // Without this check-in the user has no gold, which is the case the last test relies on by
        // skipping it.
        AccountTestSupport.post("SIGN_IN", "uid", "1");
        SmartLearningActivity activity = AccountTestSupport.open(SmartLearningActivity.class);
        AccountTestSupport.waitForQuestions(activity);
        return activity;
    }

    @Test
    public void practiceIsGradedAndAnalysed() throws Exception {
        SmartLearningActivity activity = practice();
        // Page 0 takes "B", page 1 takes "AB", page 2 takes "1", and page 3 takes typed text.
        AccountTestSupport.choose(activity, 0, "B");
        AccountTestSupport.choose(activity, 1, "AB");
        AccountTestSupport.choose(activity, 2, "1");
        ((EditText) AccountTestSupport.page(activity, 3).findViewById(R.id.et_answer)).setText("核算和监督");
        // The typed answer counts too, so all four pages count as answered.
        assertEquals(4, activity.getAnsweredCount());

        activity.findViewById(R.id.tv_sheet).performClick();
        SmartLearningSheetActivity sheet = AccountTestSupport.open(SmartLearningSheetActivity.class,
                shadowOf(activity).getNextStartedActivity());
        // Lets the sheet finish its posted work before the submit button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.btn_submit).performClick();
        SmartLearningResultActivity result = AccountTestSupport.open(SmartLearningResultActivity.class,
                AccountTestSupport.waitForStart(sheet));
        // Three of the four answers given are right, so the result reads 3/4 with none unanswered.
        assertEquals("答对3/4题 未答0题", ((TextView) result.findViewById(R.id.answer_count_text)).getText().toString());

        result.findViewById(R.id.tv_all).performClick();
        SmartLearningAnalysisActivity analysis = AccountTestSupport.open(SmartLearningAnalysisActivity.class,
                shadowOf(result).getNextStartedActivity());
        View firstAnalysis = AccountTestSupport.waitForPage(analysis, 0);
        // The first analysis page shows the correct answer B alongside the user's answer B.
        assertEquals("正确答案  B        您的答案 B", ((TextView) firstAnalysis.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void unansweredQuestionsAreCountedBeforeHandingIn() throws Exception {
        SmartLearningActivity activity = practice();
        AccountTestSupport.choose(activity, 0, "B");
        activity.findViewById(R.id.tv_submit).performClick();
        // The prompt text is searched for in the latest dialog's window. The activity must stay
        // open while the dialog asks.
        assertNotNull(AccountTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还有 4 道题未作答"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noGoldAsksForRecharge() throws Exception {
        SmartLearningActivity activity = AccountTestSupport.open(SmartLearningActivity.class);
        AccountTestSupport.waitForText(activity.findViewById(R.id.error_layout), "学金币不足，请充值");
        // A total count of 0 means no questions were loaded.
        assertEquals(0, activity.getTotalCount());
    }
}
