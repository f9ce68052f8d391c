/*
 * Drives the ranking screen's Q&A tab under Robolectric and checks its rows once the server has
 * answered. Both tests sign a user in and then call qaList. qaList opens RankingActivity, switches
 * the pager to the Q&A page and finds the attached RankingQaFragment. It then waits until the
 * list's wrapped adapter holds the expected number of rows. The first test reads row 0 through the
 * HeaderViewListAdapter, so header rows are skipped. The second walks the outer adapter, header
 * included, and checks that the header's own-rank view is gone.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.RankingBean;
import com.cybevel.cloudinstitute.ui.fragment.RankingQaFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Rankings: the Q&A ranking lists the users who answered questions on the stand-in, most answers
 * first; a certified teacher's own row stands in the list and not in the header.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    @Test
    public void qaRankingShowsTheAnswerersTheServerHolds() throws Exception {
        AccountTestSupport.signIn(1, "13800000000");
        // Two ranked rows are expected from the server data for this user.
        final ListView list = qaList(2);
        // The adapter is a HeaderViewListAdapter because the list has header views. Unwrapping it
        // makes index 0 the first ranked row rather than the header.
        RankingBean first = (RankingBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals(1, first.getRanking());
        assertEquals(1, first.getTesting());
    }

    @Test
    public void qaRankingOfACertifiedTeacherShowsTheTeachersOwnRow() throws Exception {
        AccountTestSupport.signIn(2, "13900000000");
        // The flag is set on the signed-in user before the activity opens, so the screen sees it
        // when it first builds its rows.
        BaseApplication.getInstance().getUser().setIsCertifiedTeacher(1);
        ListView list = qaList(2);
        boolean mine = false;
        // Walks the outer adapter, which covers header and footer rows as well as data rows. Rows
        // that are not a RankingBean are ignored by the instanceof check.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            mine |= row instanceof RankingBean && "李老师".equals(((RankingBean) row).getNickname());
        }
        assertTrue(mine);
        // The ranking_item view is looked up from the root view because it lives in the header,
        // outside the list's own rows.
        assertEquals(View.GONE, list.getRootView().findViewById(R.id.ranking_item).getVisibility());
    }

    /** The Q&A page's list once it holds the count of rows. */
    private ListView qaList(final int count) throws Exception {
        RankingActivity activity = AccountTestSupport.open(RankingActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        Fragment qa = null;
        // The last RankingQaFragment found wins. If none is attached, qa stays null and the
        // findViewById line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankingQaFragment) {
                qa = f;
            }
        }
        final ListView list = (ListView) qa.getView().findViewById(R.id.list_view);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the wrapped adapter is counted, so header rows can never satisfy the wait.
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count;
            }
        });
        return list;
    }
}
