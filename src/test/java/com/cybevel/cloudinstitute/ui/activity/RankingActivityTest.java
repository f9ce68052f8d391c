package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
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
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void qaRankingShowsTheAnswerersTheServerHolds() throws Exception {
        RankingActivity activity = AccountTestSupport.open(RankingActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        Fragment qa = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankingQaFragment) {
                qa = f;
            }
        }
        final ListView list = (ListView) qa.getView().findViewById(R.id.list_view);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
            }
        });
        RankingBean first = (RankingBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals(1, first.getRanking());
        assertEquals(1, first.getTesting());
    }
}
