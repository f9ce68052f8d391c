/*
 * Drives SelectTestItemActivity, which gets the question text and an empty image string as extras,
 * and picks a subject from the category list loaded beforehand. The tests send the question and
 * read it back through the backend, rebuild the screen and check the subject list again, and send
 * without a pick.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question is sent under the subject picked for it and is stored among the user's questions. */
@RunWith(RobolectricTestRunner.class)
public class SelectTestItemActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void questionIsSentUnderPickedSubject() throws Exception {
        // The category list must be loaded before the screen opens, since the screen builds its
        // top-level radio buttons from it.
        AccountTestSupport.loadCategories();
        SelectTestItemActivity activity = AccountTestSupport.open(SelectTestItemActivity.class,
                new Intent().putExtra("content", "借贷记账法的记账规则是什么？").putExtra("img", ""));

        // category_list is a ScrollView whose only child is the RadioGroup of top-level
        // categories.
        RadioGroup topCategories = (RadioGroup) ((ScrollView) activity.findViewById(R.id.category_list)).getChildAt(0);
        // Picks the first top-level category and then idles, so the subject list for it is filled
        // before a subject is searched for.
        topCategories.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the subject by its text inside the content area.
        AccountTestSupport.findText(activity.findViewById(R.id.content), "经济法基础").performClick();
        // iv_singup sends the question.
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.waitForToast("发送成功");

        // Reads the user's questions straight from the backend as raw JSON text.
        String asked = AccountTestSupport.post("userAskUrl", "uid", "1");
        assertTrue(asked.contains("借贷记账法的记账规则是什么？"));
        // 112 is the id under which the backend stores the subject picked above.
        assertTrue(asked.contains("\"categoryId\":112"));
    }

    @Test
    public void thePickedSubjectsListIsShownAgainAfterRecreation() throws Exception {
        AccountTestSupport.loadCategories();
        // A controller is used instead of open so the screen can be recreated below.
        ActivityController<SelectTestItemActivity> screen = Robolectric.buildActivity(SelectTestItemActivity.class,
                new Intent().putExtra("content", "借贷记账法的记账规则是什么？").putExtra("img", "")).setup();
        RadioGroup topCategories = (RadioGroup) ((ScrollView) screen.get().findViewById(R.id.category_list)).getChildAt(0);
        topCategories.getChildAt(0).performClick();
        // Waits until the subject list for the picked top-level category is filled.
        AccountTestSupport.waitForText(screen.get().findViewById(R.id.content), "经济法基础");
        // The stored category id 11 checks no row, so what shows after recreation is the restored list.
        screen.recreate();
        AccountTestSupport.waitForText(screen.get().findViewById(R.id.content), "经济法基础");
        screen.destroy();
    }

    @Test
    public void sendingWithoutAPickedSubjectAsksForOneAndLeavesTheScreenFree() throws Exception {
        AccountTestSupport.loadCategories();
        SelectTestItemActivity activity = AccountTestSupport.open(SelectTestItemActivity.class,
                new Intent().putExtra("content", "借贷记账法的记账规则是什么？").putExtra("img", ""));

        // Sends with no subject picked.
        activity.findViewById(R.id.iv_singup).performClick();
        AccountTestSupport.waitForToast("请选择考点");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was ever created or the last one is no longer showing, so nothing is
        // left blocking the screen.
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
