/*
 * Walks a past paper from its intro page into the exam, answers one question, hands the paper in
 * and checks the graded summary. A second test checks that paper 2 is priced and that its button
 * leads to the balance screen. startPage() waits for the start button's text, because that text is
 * filled from the paper's data and differs between free and priced papers. Screens are chained by
 * opening each next activity with the intent the previous one started.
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A past paper: started, answered, handed in and graded by the stand-in; a paper for sale is bought first. */
@RunWith(RobolectricTestRunner.class)
public class OverYearsActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private OverYearsReadingQuestionsActivity startPage(String paperId) throws Exception {
        final OverYearsReadingQuestionsActivity page = AccountTestSupport.open(OverYearsReadingQuestionsActivity.class,
                new Intent().putExtra("testpaperId", paperId));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty button text means the paper details have not arrived yet.
                return ((TextView) page.findViewById(R.id.btn_start)).getText().length() > 0;
            }
        });
        return page;
    }

    @Test
    public void paperIsGraded() throws Exception {
        OverYearsReadingQuestionsActivity page = startPage("1");
        page.findViewById(R.id.btn_start).performClick();
        // Opens the intent the start button fired, so the exam screen gets the same extras the app
        // passes.
        OverYearsActivity exam = AccountTestSupport.open(OverYearsActivity.class, shadowOf(page).getNextStartedActivity());
        AccountTestSupport.waitForQuestions(exam);
        // Only question 0 is answered, with option B; the rest are left blank for grading.
        AccountTestSupport.choose(exam, 0, "B");
        final OverYearsResultActivity result = AccountTestSupport.open(OverYearsResultActivity.class,
                AccountTestSupport.handIn(exam));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) result.findViewById(R.id.answer_count_text)).getText().length() > 0;
            }
        });
        // The paper has 4 questions: the 1 answered with B counts as correct and the other 3 as
        // unanswered.
        assertEquals("答对1/4题 未答3题", ((TextView) result.findViewById(R.id.answer_count_text)).getText().toString());
    }

    @Test
    public void paperForSaleIsBoughtFirst() throws Exception {
        OverYearsReadingQuestionsActivity page = startPage("2");
        // For a priced paper the button shows the price, 10 coins, instead of a start label.
        assertEquals("购买试卷（10学金币）", ((TextView) page.findViewById(R.id.btn_start)).getText().toString());
        page.findViewById(R.id.btn_start).performClick();
        // Clicking it sends the user to the balance screen rather than into the exam.
        assertEquals(BalanceActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
