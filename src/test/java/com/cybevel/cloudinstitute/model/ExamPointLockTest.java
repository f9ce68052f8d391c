/*
 * Loads an exam-point page through ExamPointDetailModel as user 1 and checks that a paid point
 * comes back locked with empty content. The success listener stores the page in a one-slot array.
 * The polling wait reads that slot until it is filled, and the assertions run only after that. A
 * failure callback stores nothing, so the wait keeps polling instead of the test failing at once.
 */
package com.cybevel.cloudinstitute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybevel.cloudinstitute.data.ExamPointPageBean;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A paid exam point stays locked, its content withheld, while the user owns no purchase of its
 * package.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPointLockTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void paidExamPointStaysLockedWithoutPurchase() throws Exception {
        // An anonymous listener can capture only effectively final locals. The array reference
        // stays final while its single slot is written from inside the callback.
        final ExamPointPageBean[] page = new ExamPointPageBean[1];
        // The model chooses the point and package from the arguments false, 3 and 2. The
        // listener's two methods only record success.
        new ExamPointDetailModel().loadCustomListData(false, 3, 2, new ExamPointDetailModel.LoadCustomListListener() {
            @Override
            public void loadCustomListSuccess(ExamPointPageBean pages) {
                page[0] = pages;
            }

            @Override
            public void loadCustomListFailure() {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page[0] != null;
            }
        });
        // Both checks need the page to have arrived: it is locked, and its content is the empty
        // string rather than null or text.
        assertFalse(page[0].isUnlock());
        assertEquals("", page[0].getData().getContent());
    }
}
