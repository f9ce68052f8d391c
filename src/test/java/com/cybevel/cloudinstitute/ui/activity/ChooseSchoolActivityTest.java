/*
 * Opens the school picker, waits for its first load, types a search term, and expects exactly one
 * match in the search fragment's RecyclerView. Tapping that match must finish the activity with
 * the picked SearchBaseEntity in its result intent.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The school list comes from the stand-in; a search finds a school and picking it returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    @Test
    public void aSearchedSchoolIsReturned() throws Exception {
        final ChooseSchoolActivity activity = AccountTestSupport.open(ChooseSchoolActivity.class);
        // The progress view turning GONE marks the end of the initial load, so typing only starts
        // after it.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.progress).getVisibility() == View.GONE;
            }
        });
        ((EditText) activity.findViewById(R.id.editSchoolSearch)).setText("医科");
        // searchFragment is read directly from the activity, and its view exists once setup has
        // run.
        final RecyclerView results = activity.searchFragment.getView().findViewById(R.id.recycler_view);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can still be null before search results arrive, hence the null
                // check; a count of exactly 1 shows the term matched a single school.
                return results.getAdapter() != null && results.getAdapter().getItemCount() == 1;
            }
        });
        // Robolectric does not lay out views by itself; without lay(), the RecyclerView has no
        // children and getChildAt(0) returns null.
        AccountTestSupport.lay(results);
        results.getChildAt(0).performClick();

        assertEquals(true, activity.isFinishing());
        // The picked school comes back as a Serializable extra under searchBaseReturn.
        SearchBaseEntity picked = (SearchBaseEntity) shadowOf(activity).getResultIntent().getSerializableExtra("searchBaseReturn");
        assertEquals("示例医科大学", picked.getName());
    }
}
