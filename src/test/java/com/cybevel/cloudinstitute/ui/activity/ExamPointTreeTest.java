package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewParent;

import com.cybevel.cloudinstitute.ui.fragment.ExamPointContentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A subject's exam-point tree from the stand-in's book: a free package opens its exam points, a
 * paid one the purchase screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPointTreeTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** The tree row that shows the text. */
    private static View row(View text) {
        View row = text;
        ViewParent parent = row.getParent();
        while (!(parent instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) parent;
            parent = row.getParent();
        }
        return row;
    }

    @Test
    public void packagesOpenTheirPointsOrThePurchase() throws Exception {
        FragmentActivity activity = AccountTestSupport.open(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExamPointContentFragment.newInstance(11)).commitNow();
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "资产");

        row(AccountTestSupport.findText(activity.getWindow().getDecorView(), "会计概述")).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPointDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        row(AccountTestSupport.findText(activity.getWindow().getDecorView(), "资产")).performClick();
        assertEquals(BalanceExNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
