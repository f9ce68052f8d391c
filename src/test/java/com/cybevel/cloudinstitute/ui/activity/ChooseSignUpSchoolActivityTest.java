/*
 * Drives the school chooser and then the major chooser under the AccountTestSupport rule. The
 * chosen school's name travels to ChooseMajorActivity in the started intent's "college_name"
 * extra. Picking a major there finishes the screen, stores "majorName" through SpUtils and
 * delivers a CollegeAndMajorChangeEvent that onEvent counts. Both screens go through the shared
 * pick helper. The second test points the API at a closed port so one major request fails, then
 * restores the base URL and checks that the earlier school's majors are not left on screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.event.CollegeAndMajorChangeEvent;
import com.cybevel.cloudinstitute.util.SpUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * Onboarding: a school from the stand-in's list, then one of that school's majors.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseSignUpSchoolActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    /**
     * Number of CollegeAndMajorChangeEvent deliveries; it only grows while this instance is
     * registered on the default EventBus.
     */
    private int changes;

    /**
     * EventBus finds this subscriber by the onEvent method name and calls it once for each posted
     * CollegeAndMajorChangeEvent after register.
     */
    public void onEvent(CollegeAndMajorChangeEvent event) {
        changes++;
    }

    /**
     * Runs after every test, even the one that never registers, so the process-wide default bus
     * keeps no subscriber from a finished test.
     */
    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /** Waits for the list to load, then taps the row that shows the text. */
    private static void pick(final ChooseBaseActivity activity, String text) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A GONE progress view marks the end of the load; rows are searched only after
                // that.
                return activity.findViewById(R.id.progress).getVisibility() == View.GONE;
            }
        });
        ViewGroup list = activity.findViewById(R.id.indexableLayout);
        // The list is laid out first so its rows exist as child views that findText can reach; the
        // click goes to the text's parent row.
        AccountTestSupport.lay(list);
        ((View) AccountTestSupport.findText(list, text).getParent()).performClick();
    }

    @Test
    public void aSchoolThenOneOfItsMajorsIsChosen() throws Exception {
        // Registered before the school screen opens so an event posted during the flow is not
        // missed.
        EventBus.getDefault().register(this);
        ChooseSignUpSchoolActivity school = AccountTestSupport.open(ChooseSignUpSchoolActivity.class,
                new Intent().putExtra("isFinish", false));
        pick(school, "示例医科大学");
        Intent next = shadowOf(school).getNextStartedActivity();
        assertEquals("示例医科大学", next.getStringExtra("college_name"));

        ChooseMajorActivity major = AccountTestSupport.open(ChooseMajorActivity.class, next);
        pick(major, "药学");
        // Choosing a major finishes the screen instead of starting another.
        assertEquals(true, major.isFinishing());
        assertEquals("药学", SpUtils.getString(major, "majorName"));
        // Exactly one change event for the whole school-then-major flow.
        assertEquals(1, changes);
    }

    @Test
    public void failedRequestForAnotherSchoolDoesNotLeaveTheFirstSchoolsMajorsForIt() throws Exception {
        // Loads one school's majors first, so a later failed request for another school could
        // leave these rows behind.
        pick(AccountTestSupport.open(ChooseMajorActivity.class, new Intent().putExtra("college_name", "示例财经大学")), "会计学");

        // The request for the second school fails; opened again, the screen shows that school's majors.
        String root = ApiUrls.MAJOR_LIST.substring(0, ApiUrls.MAJOR_LIST.indexOf("/api/"));
        ApiUrls.setBaseUrl("http://127.0.0.1:" + AccountTestSupport.closedPort());
        Intent medical = new Intent().putExtra("college_name", "示例医科大学");
        AccountTestSupport.open(ChooseMajorActivity.class, medical);
        AccountTestSupport.waitForToast("请求数据失败，请检查网络");
        ApiUrls.setBaseUrl(root);
        // Reopened with the same intent once the base URL works again.
        ChooseMajorActivity major = AccountTestSupport.open(ChooseMajorActivity.class, medical);
        pick(major, "药学");
        // A null result means no view in the list shows the first school's major.
        assertEquals(null, AccountTestSupport.findText(major.findViewById(R.id.indexableLayout), "会计学"));
    }
}
