/*
 * Drives the wrong-question book (exam_type 0) and the favourites (exam_type 1) through
 * ErrorExamActivity. Each test first records its data by posting directly. openChapter then waits
 * for the chapter RecyclerView to fill, taps the first row to expand it, lays the list out again
 * and taps the second row. It returns the intent that second tap started. That intent opens
 * ErrorTextActivity or FavoritesActivity, whose current question, counter or finishing state is
 * checked.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong-question book and the favourite questions: a question answered wrong or collected is
 * listed under its paper and reviewed there; the papers are grouped by subject; an empty book
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorExamActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private ErrorExamActivity open(int examType) {
        return AccountTestSupport.open(ErrorExamActivity.class, new Intent().putExtra("exam_type", examType));
    }

    /** Opens the book's only chapter and returns the review screen's intent. */
    private Intent openChapter(ErrorExamActivity book) throws Exception {
        final RecyclerView chapters = (RecyclerView) book.findViewById(R.id.rl_errorexam);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a non-empty adapter, because rows exist only after the book's data has
                // loaded.
                return chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0;
            }
        });
        // The first child is the group row. Its papers become children only after the looper idles
        // and the list is laid out again, so these steps must run in this order.
        chapters.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.lay(chapters);
        // Child 1 is the row just below the expanded group row.
        chapters.getChildAt(1).performClick();
        return shadowOf(book).getNextStartedActivity();
    }

    @Test
    public void wrongAnswerIsReviewed() throws Exception {
        // The test relies on answer "AB" being wrong for question 2, which is what puts it in the
        // book.
        AccountTestSupport.post("SMART_LEARNING_SUBMIT", "uid", "1", "myData", "[{\"id\":2,\"check\":\"AB\"}]");
        Intent review = openChapter(open(0));
        final ErrorTextActivity text = AccountTestSupport.open(ErrorTextActivity.class, review);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.getCurrentBean() != null;
            }
        });
        // Question 2 is the only one submitted, so it must be the one under review.
        assertEquals(2, text.getCurrentBean().getId());
    }

    /** Guards the DoExameBaseActivity mend: after a delete the count shows the questions left. */
    @Test
    public void deletingAQuestionUpdatesTheCount() throws Exception {
        // Both answers must land in the paper that openChapter opens, since the counter starts at
        // (1/2).
        AccountTestSupport.post("SMART_LEARNING_SUBMIT", "uid", "1", "myData", "[{\"id\":1,\"check\":\"A\"},{\"id\":2,\"check\":\"AB\"}]");
        final ErrorTextActivity text = AccountTestSupport.open(ErrorTextActivity.class, openChapter(open(0)));
        AccountTestSupport.waitForQuestions(text);
        AccountTestSupport.waitForText(text.findViewById(R.id.indicator_text), "(1/2)");
        // iv_other deletes the current question. After the confirmation, the counter must fall
        // from (1/2) to (1/1).
        text.findViewById(R.id.iv_other).performClick();
        AccountTestSupport.confirmDialog();
        AccountTestSupport.waitForText(text.findViewById(R.id.indicator_text), "(1/1)");
    }

    @Test
    public void groupRowNamesItsSubjectAndCountsItsPapers() throws Exception {
        AccountTestSupport.post("SMART_LEARNING_SUBMIT", "uid", "1", "myData", "[{\"id\":2,\"check\":\"AB\"},{\"id\":5,\"check\":\"B\"}]");
        ErrorExamActivity book = open(0);
        // With questions 2 and 5 recorded, the group row shows the subject path, and the next
        // assertion expects "2章节". So the two questions are counted under two different papers.
        AccountTestSupport.waitForText(book.findViewById(R.id.rl_errorexam), "会计类 > 初级会计");
        assertNotNull(AccountTestSupport.findText(book.findViewById(R.id.rl_errorexam), "2章节"));
    }

    @Test
    public void emptyBookSaysSo() throws Exception {
        // User 2 has submitted nothing in this test, so the book is empty and its empty message is
        // shown.
        AccountTestSupport.signIn(2, "13900000000");
        ErrorExamActivity activity = open(0);
        AccountTestSupport.waitForText(activity.findViewById(R.id.error_layout), "做错的题会出现在这里哦~");
    }

    @Test
    public void favouriteIsReviewedAndRemoved() throws Exception {
        AccountTestSupport.post("addCollectUrl", "uid", "1", "questionId", "5");
        Intent review = openChapter(open(1));
        // Collecting question 5 makes the paper row open FavoritesActivity rather than
        // ErrorTextActivity.
        assertEquals(FavoritesActivity.class.getName(), review.getComponent().getClassName());
        final FavoritesActivity favourites = AccountTestSupport.open(FavoritesActivity.class, review);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favourites.getCurrentBean() != null;
            }
        });
        assertEquals(5, favourites.getCurrentBean().getId());
        favourites.findViewById(R.id.iv_other).performClick();
        AccountTestSupport.confirmDialog();
        // Removing the only favourite must close the screen.
        AccountTestSupport.waitForFinish(favourites);
    }
}
