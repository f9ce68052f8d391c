/*
 * Opens the gender picker with 女 as the current value, clicks the row showing the other choice,
 * and checks that the screen finishes with result code 200 and the new value. The result is read
 * only after the finish wait, which also covers the save request.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gender screen posts the picked gender and hands it back to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyGenderActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void aPickedGenderIsSavedAndHandedBack() throws Exception {
        // The titleName extra, modifyGender, is also the key the result comes back under, as the
        // last assertion reads it.
        Intent intent = new Intent().putExtra("titleName", "modifyGender").putExtra("gender", "女");
        ModifyGenderActivity activity = AccountTestSupport.open(ModifyGenderActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The RecyclerView has to be measured and laid out before its rows exist as child views
        // that can be searched.
        AccountTestSupport.lay(list);
        ((View) AccountTestSupport.findText(list, "男").getParent()).performClick();
        // Finishing happens after the server accepts the change, so this wait covers the request.
        AccountTestSupport.waitForFinish(activity);
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("男", shadowOf(activity).getResultIntent().getStringExtra("modifyGender"));
    }
}
