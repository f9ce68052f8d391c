/*
 * Opens the exam point screens with intents built the way their callers would build them, then
 * polls until the returned content shows. A package's detail list must show a known point title.
 * The pager, opened at index 1 of a two-point list, must show the second point. A point collected
 * by a direct POST must open with the uncollect label and start practice. A paid point must show
 * its tip and send the unlock tap to the gold recharge screen. Every check polls until its
 * condition holds, so the tests do not depend on the order in which the screens load.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.fragment.ExamPointDetailFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The exam-point pages against the backend stand-in: a package's exam points, an exam point's
 * page, a free one opened as the user's favourite, and a paid one offered for unlocking with the
 * user's gold.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPointScreensTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void packageListsItsExamPoints() throws Exception {
        ExamPointDetailsActivity activity = AccountTestSupport.open(ExamPointDetailsActivity.class,
                new Intent().putExtra("id", "1").putExtra("titleName", "第一章 会计概述"));
        // The whole decor view is searched, so the title may sit in any row of the list.
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "会计要素与信息质量要求");
    }

    @Test
    public void examPointPageShowsItsContent() throws Exception {
        // Index 1 of testitemsIdList [1, 2] is id 2, which matches the id extra, so the visible
        // page must carry exam point 2's title.
        final ExamPointActivity activity = AccountTestSupport.open(ExamPointActivity.class,
                new Intent()
                        .putExtra("id", 2)
                        .putIntegerArrayListExtra("testitemsIdList", new ArrayList<>(Arrays.asList(1, 2)))
                        .putExtra("index", 1)
                        .putExtra("packageId", 1));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Several fragments can be attached at once, so only a visible one counts. Every
                // fragment is cast to ExamPointDetailFragment2, so a fragment of any other type
                // here would throw ClassCastException.
                for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                    if (page.isVisible() && "会计要素与信息质量要求".equals(((ExamPointDetailFragment2) page).getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void freeCollectedPointOpensCollectedAndPractises() throws Exception {
        // The collect request is posted before the screen opens, so the screen's first load
        // already sees the point as collected and must show 取消收藏.
        AccountTestSupport.post("COLLECT_TEST_ITEM", "uid", "1", "testitemsId", "1");
        ExamPointActivity activity = AccountTestSupport.open(ExamPointActivity.class, new Intent().putExtra("id", 1));
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "取消收藏");
        activity.findViewById(R.id.ll_practice).performClick();
        // The intent is read right after the click with no wait, so the tap must start the
        // practice activity on the spot.
        assertEquals(ExamPointLearningActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidExamPointIsOfferedForUnlocking() throws Exception {
        final ExamPointActivity activity = AccountTestSupport.open(ExamPointActivity.class, new Intent().putExtra("id", 3));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tv_tip may be missing until the content arrives, so null counts as not ready
                // rather than failing.
                TextView tip = activity.findViewById(R.id.tv_tip);
                return tip != null && tip.getText().toString().contains("应收款项");
            }
        });
        View unlock = activity.findViewById(R.id.rl_answer);
        unlock.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // assertNotNull gives a clear failure when the tap started nothing, before getComponent
        // would throw a NullPointerException.
        assertNotNull(next);
        assertEquals(RechargeGoldCoinActivity.class.getName(), next.getComponent().getClassName());
    }
}
