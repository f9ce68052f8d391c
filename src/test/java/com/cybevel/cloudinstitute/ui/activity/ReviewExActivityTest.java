/*
 * Checks exam-point review. One practised exam point is first submitted for the user. The book
 * list in ReviewExActivity then leads to HaveExActivity for that book, which lists the exam point.
 * Each screen loads asynchronously, so the test waits for its data list to fill before acting on
 * it.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.cybevel.cloudinstitute.data.PageCollectTestitem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing exam points: the subject's books, and a book's exam points practised but not yet mastered. */
@RunWith(RobolectricTestRunner.class)
public class ReviewExActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void bookLeadsToItsExamPoints() throws Exception {
        // Submitting an answer for exam point 1 gives the user something practised first; without
        // it both lists would stay empty.
        AccountTestSupport.post("EXAM_POINT_LEARNING_SUBMIT", "uid", "1", "testitemsId", "1", "my_data", "[{\"id\":1,\"check\":\"A\"}]");
        final ReviewExActivity books = AccountTestSupport.open(ReviewExActivity.class, new Intent().putExtra("type", "reviewex"));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return books.getDataList().size() > 0;
            }
        });
        ListView list = books.getListView();
        // Skipping the header views makes this click land on the first book row; position 0 is
        // what the click handler receives.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), 0, 0);
        Intent review = shadowOf(books).getNextStartedActivity();
        // Book id 1 is the book that holds the submitted exam point.
        assertEquals("1", review.getStringExtra("id"));
        final HaveExActivity examPoints = AccountTestSupport.open(HaveExActivity.class, review);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return examPoints.getDataList().size() > 0;
            }
        });
        // getTestitems_id returns a boxed value, hence the cast to int before comparing with 1.
        assertEquals(1, (int) ((PageCollectTestitem) examPoints.getDataList().get(0)).getTestitems_id());
    }
}
