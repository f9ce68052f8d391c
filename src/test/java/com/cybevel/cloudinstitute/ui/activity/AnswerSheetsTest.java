/*
 * Runs three practice flows through one helper. Each flow answers only the first question
 * correctly, hands in from the answer sheet, and reads the count line on the result screen. Each
 * next screen is reached by taking the intent the current screen started and opening the given
 * class with it, so the sheet and result classes passed in must belong to the same flow. The
 * expected line always shows one right and the rest unanswered; the past paper has four questions,
 * so it reads one right of four and three unanswered.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.DoExameBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The answer sheets of the past paper, the daily practice and the exam-point practice: handing in
 * from the sheet is graded by the stand-in and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerSheetsTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** Answers the first question right, opens the sheet and hands in there; gives the result screen. */
    private TextView handInFromSheet(DoExameBaseActivity practice, Class<? extends Activity> sheetType,
                                     Class<? extends Activity> resultType) throws Exception {
        // Questions arrive asynchronously and getBeanList() has no first entry until they do, so
        // get(0) must come after this wait.
        AccountTestSupport.waitForQuestions(practice);
        DoExameBean first = practice.getBeanList().get(0);
        // Type 4 questions take typed text in et_answer on page 0; all other types are answered by
        // choosing what getPic_answer names. Either way, the first answer given is the correct
        // one.
        if (first.getType() == 4) {
            ((EditText) AccountTestSupport.page(practice, 0).findViewById(R.id.et_answer)).setText(first.getPic_answer());
        } else {
            AccountTestSupport.choose(practice, 0, first.getPic_answer());
        }
        // Robolectric records the started sheet activity instead of running it, so the recorded
        // intent is opened here as sheetType.
        practice.findViewById(R.id.tv_sheet).performClick();
        Activity sheet = AccountTestSupport.open(sheetType, shadowOf(practice).getNextStartedActivity());
        // Runs queued main-thread work so the sheet is populated before submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.btn_submit).performClick();
        // Uses waitForStart rather than getNextStartedActivity because the result screen starts
        // only after the hand-in is processed.
        final TextView count = (TextView) AccountTestSupport.open(resultType, AccountTestSupport.waitForStart(sheet))
                .findViewById(R.id.answer_count_text);
        // The count text stays empty until the graded result has been shown, so non-empty text
        // marks completion.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.getText().length() > 0;
            }
        });
        return count;
    }

    @Test
    public void pastPaperIsHandedInFromSheet() throws Exception {
        OverYearsReadingQuestionsActivity page = AccountTestSupport.open(OverYearsReadingQuestionsActivity.class,
                new Intent().putExtra("testpaperId", "1"));
        // Waits until the start button shows its start label, so the click lands after the paper
        // has loaded.
        AccountTestSupport.waitForText(page.findViewById(R.id.btn_start), "开始答题");
        page.findViewById(R.id.btn_start).performClick();
        OverYearsActivity exam = AccountTestSupport.open(OverYearsActivity.class, shadowOf(page).getNextStartedActivity());
        TextView count = handInFromSheet(exam, OverYearsSheetActivity.class, OverYearsResultActivity.class);
        assertEquals("答对1/4题 未答3题", count.getText().toString());
    }

    @Test
    public void dailyPracticeIsHandedInFromSheet() throws Exception {
        EverydayLearningActivity practice = AccountTestSupport.open(EverydayLearningActivity.class);
        TextView count = handInFromSheet(practice, EverydayLearningSheetActivity.class, EverydayLearningResultActivity.class);
        // The total is read from the practice instead of being a constant because it depends on
        // the questions served; with 10 questions, the expected line is one right of ten and nine
        // unanswered.
        int total = practice.getTotalCount();
        assertEquals("答对1/" + total + "题 未答" + (total - 1) + "题", count.getText().toString());
    }

    @Test
    public void examPointPracticeIsHandedInFromSheet() throws Exception {
        // id and titleName select exam point 1 for the practice.
        ExamPointLearningActivity practice = AccountTestSupport.open(ExamPointLearningActivity.class,
                new Intent().putExtra("id", "1").putExtra("titleName", "会计基本假设与会计等式"));
        TextView count = handInFromSheet(practice, ExamPointLearningSheetActivity.class, ExamPointLearningResultActivity.class);
        int total = practice.getTotalCount();
        assertEquals("答对1/" + total + "题 未答" + (total - 1) + "题", count.getText().toString());
    }
}
