/*
 * Opens the notice list with two class ids and their tab names, waits for a known notice title,
 * clicks its row and checks the detail intent. The ids and names are passed as parallel lists, so
 * index 0 of each describes the first tab.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The news list against the backend stand-in: one tab per notice class, each listing the
 * stored notices of its class, newest first; a notice opens its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    @Test
    public void aClassListsItsNoticesAndANoticeOpensItsDetail() throws Exception {
        // Both lists must have the same length and order, since each tab takes its id and name
        // from the same index.
        Intent intent = new Intent()
                .putIntegerArrayListExtra("classify_id", new ArrayList<Integer>(Arrays.asList(1, 2)))
                .putStringArrayListExtra("classify_name", new ArrayList<String>(Arrays.asList("考试公告", "政策解读")));
        NoticeListActivity activity = AccountTestSupport.open(NoticeListActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        // Searching the whole decor view finds the title in whichever tab page holds it.
        AccountTestSupport.waitForText(screen, "2024年初级会计考试时间安排");
        ((View) AccountTestSupport.findText(screen, "2024年初级会计考试时间安排").getParent()).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CybevelNoticeActivity.class.getName(), detail.getComponent().getClassName());
        // The notice id 502 travels both as announ_id and as the id query parameter that ends the
        // url.
        assertEquals(502, detail.getIntExtra("announ_id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
        // The url itself is the assertion message, so a failure prints it.
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").endsWith("?id=502"));
    }
}
