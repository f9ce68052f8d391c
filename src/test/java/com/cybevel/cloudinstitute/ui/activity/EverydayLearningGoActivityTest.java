/*
 * Checks that the daily practice entry screen only relays to the practice screen: once opened for
 * the signed-in user, it has started the practice activity and is already finishing.
 */
package com.cybevel.cloudinstitute.ui.activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menus' entry of the daily practice opens today's practice and steps aside. */
@RunWith(RobolectricTestRunner.class)
public class EverydayLearningGoActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void opensTodaysPractice() {
        EverydayLearningGoActivity entry = AccountTestSupport.open(EverydayLearningGoActivity.class);
        // The intent is taken from the shadow's queue straight after opening, so it is the start
        // fired while the entry was being created.
        assertEquals(EverydayLearningActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
