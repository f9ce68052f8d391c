/*
 * Shows OverYearsTestFragment through AccountTestSupport.showList and works its filter popups. A
 * click on a filter bar opens a PopupWindow, found as Robolectric's latest one, and one of its
 * list rows is then clicked. The first test narrows three papers to the single paper of the third
 * type. The second picks a type, posts a category change on EventBus, picks a subject and expects
 * the request's "type" back at "0". The private fields typeList, categoryList and requestParams
 * are read by reflection, so renaming them breaks these tests.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The past-paper list shows the subject's papers and narrows them to a paper type. */
@RunWith(RobolectricTestRunner.class)
public class OverYearsTestFragmentTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void papersAreFilteredByType() throws Exception {
        final OverYearsTestFragment fragment = OverYearsTestFragment.newInstance();
        assertEquals(3, AccountTestSupport.showList(fragment).size());
        // The paper types come by a request of their own.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than two types are needed because the pick below uses position 2, the third
                // row.
                return ((List<?>) ReflectionHelpers.getField(fragment, "typeList")).size() > 2;
            }
        });
        fragment.getView().findViewById(R.id.rel_test_type).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) filter.getContentView().findViewById(R.id.lv_filter);
        // Position and id are both 2. getChildAt returns a row only once the popup's list has laid
        // out its children.
        types.performItemClick(types.getChildAt(2), 2, 2);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getDataList().size() == 1;
            }
        });
        assertEquals(3, ((PageTest) fragment.getDataList().get(0)).getId());
    }

    @Test
    public void subjectPickedAfterCategoryChangeAsksForAllTypes() throws Exception {
        final OverYearsTestFragment fragment = OverYearsTestFragment.newInstance();
        AccountTestSupport.showList(fragment);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both lists must be loaded first, because the type pick uses position 2 and the
                // subject pick uses position 1.
                return ((List<?>) ReflectionHelpers.getField(fragment, "typeList")).size() > 2
                        && ((List<?>) ReflectionHelpers.getField(fragment, "categoryList")).size() > 1;
            }
        });
        pick(fragment, R.id.rel_test_type, 2);
        ExamOverYearsRefreshEvent categoryChanged = new ExamOverYearsRefreshEvent();
        categoryChanged.setCategoryChangeCode(10);
        // The category change is posted between the two picks. The test expects the later subject
        // pick to send type "0" even though type 2 was chosen before.
        EventBus.getDefault().post(categoryChanged);
        pick(fragment, R.id.rel_exam_subject, 1);
        assertEquals("0", ((Map<?, ?>) ReflectionHelpers.getField(fragment, "requestParams")).get("type"));
    }

    /**
     * Opens the popup behind filterId and clicks its row at position, passing the position as the
     * id too.
     */
    private static void pick(OverYearsTestFragment fragment, int filterId, int position) {
        fragment.getView().findViewById(filterId).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) filter.getContentView().findViewById(R.id.lv_filter);
        items.performItemClick(items.getChildAt(position), position, position);
    }
}
