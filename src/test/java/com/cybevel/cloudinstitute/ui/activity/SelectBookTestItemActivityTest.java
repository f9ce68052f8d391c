/*
 * Checks that picking a top category and then a subject in SelectBookTestItemActivity returns that
 * subject's id to the caller. The categories are loaded first. Clicking a top category fills the
 * content area through the main looper, so the looper is idled before the subject is found by its
 * text.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking a subject for the past-paper filter returns its id to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SelectBookTestItemActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    @Test
    public void pickedSubjectIsReturned() throws Exception {
        AccountTestSupport.loadCategories();
        Activity activity = AccountTestSupport.open(SelectBookTestItemActivity.class, new Intent().putExtra("type", 0));

        // The category list is a ScrollView whose only child is the RadioGroup of top categories.
        RadioGroup topCategories = (RadioGroup) ((ScrollView) activity.findViewById(R.id.category_list)).getChildAt(0);
        topCategories.getChildAt(1).performClick();
        // Runs the posted work that fills the subject list for the chosen category.
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.findText(activity.findViewById(R.id.content), "经济法基础").performClick();

        // The screen returns result code 100, not RESULT_OK, and the caller reads c_id from the
        // result intent. 112 is the id the loaded categories give this subject.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(112, shadowOf(activity).getResultIntent().getIntExtra("c_id", 0));
    }
}
