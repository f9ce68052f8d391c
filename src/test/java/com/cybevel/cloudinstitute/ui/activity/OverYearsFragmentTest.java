/*
 * Opens shop 1's home, finds the past-paper list fragment on the view pager's second page, and
 * checks that it lists three papers and that clicking the first opens its intro page with its id.
 * The fragment is looked up by tag because pager-managed fragments are registered under generated
 * tags.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.data.PageTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A book shop's past papers: the shop's papers of the subject are listed and one opens to start. */
@RunWith(RobolectricTestRunner.class)
public class OverYearsFragmentTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void shopPaperOpens() throws Exception {
        final BookHomeActivity shop = AccountTestSupport.open(BookHomeActivity.class, new Intent().putExtra("shop_id", 1));
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so :1 is
        // the second page.
        final String tag = "android:switcher:" + R.id.view_pager + ":1";
        // Polls until the fragment exists and has loaded rows, since both the page creation and
        // the list request complete later.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BaseListFragment papers = (BaseListFragment) shop.getSupportFragmentManager().findFragmentByTag(tag);
                return papers != null && !papers.getDataList().isEmpty();
            }
        });
        BaseListFragment papers = (BaseListFragment) shop.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(3, papers.getDataList().size());
        PageTest first = (PageTest) papers.getDataList().get(0);
        ListView list = papers.getListView();
        // performItemClick with position 0 and a null view goes straight to the list's item click
        // listener.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(OverYearsReadingQuestionsActivity.class.getName(), opened.getComponent().getClassName());
        // The paper id travels as a string extra, so the numeric id is converted before comparing.
        assertEquals(String.valueOf(first.getId()), opened.getStringExtra("testpaperId"));
    }
}
