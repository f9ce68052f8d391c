/*
 * Covers asking a question on exam point 2. A typed question is submitted and must then be the
 * first entry in the list that VipPrivateCoachModel loads for that point. An empty question is
 * refused with a toast while the screen stays open. The VIP variant of the screen closes at once
 * for this account and shows a toast. open() gives each test the same screen and intent, so the
 * tests differ only in what is typed.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.AskPage;
import com.cybevel.cloudinstitute.data.DeliverQuestionDetail;
import com.cybevel.cloudinstitute.data.TestitemsAskBean;
import com.cybevel.cloudinstitute.model.VipPrivateCoachModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Asking a question on an exam point: it is stored and listed with the exam point's questions. */
@RunWith(RobolectricTestRunner.class)
public class AddQuestionActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * The id extra is the String "2", while the reload below uses the int 2; both must name the
     * same exam point for the listing check to hold.
     */
    private AddQuestionActivity open() {
        return AccountTestSupport.open(AddQuestionActivity.class, new Intent().putExtra("id", "2"));
    }

    @Test
    public void questionIsStoredAndListed() throws Exception {
        AddQuestionActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_content)).setText("会计信息质量要求有哪几项？");
        activity.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitForFinish(activity);

        // Holds the listener's result for the wait below; loadFailure leaves it null, so a failed
        // load never ends the wait.
        final TestitemsAskBean[] listed = new TestitemsAskBean[1];
        new VipPrivateCoachModel().loadData(new DeliverQuestionDetail(true, 2, 1, null),
                new VipPrivateCoachModel.VipPrivateCoachLoadDataListener() {
                    @Override
                    public void loadSuccess(TestitemsAskBean result, boolean refresh) {
                        listed[0] = result;
                    }

                    @Override
                    public void loadFailure() {
                    }
                });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listed[0] != null;
            }
        });
        // Index 0, not the end: new questions are expected at the head of this list, whereas
        // answers in the detail test are read from the tail.
        AskPage ask = listed[0].getAskPage().getList().get(0);
        assertEquals("会计信息质量要求有哪几项？", ask.getContent());
    }

    @Test
    public void emptyQuestionIsRefused() throws Exception {
        AddQuestionActivity activity = open();
        // Nothing was typed, so submit runs with empty content.
        activity.getTitleBar().getRightTitleTextView().performClick();
        assertEquals("问题内容不能为空！", AccountTestSupport.toastText());
        // Checked right after the click, with no wait, so the refusal and its toast must happen
        // synchronously, and the screen must stay open for the user to type.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void vipQuestionIsClosedToOthers() {
        // Opened without extras; isFinishing is asserted right after open returns, so the screen
        // must already have finished itself during setup.
        AddQuestionVipActivity activity = AccountTestSupport.open(AddQuestionVipActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals("VIP会员才能提问", AccountTestSupport.toastText());
    }
}
