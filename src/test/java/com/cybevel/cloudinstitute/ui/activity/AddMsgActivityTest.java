/*
 * Submits an answer to question 103 through the answer screen, then reads that question's detail
 * back through QuestionDetailModel and checks that the new answer is the last message listed. The
 * activity gets an AskInfoData parsed from a small JSON string. The test waits for the screen to
 * finish before it loads the detail, so the read starts only after the submission has gone
 * through.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.AskDetailData;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.DeliverQuestionDetail;
import com.cybevel.cloudinstitute.model.QuestionDetailModel;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Answering a question: the answer is stored and listed on the question's detail. */
@RunWith(RobolectricTestRunner.class)
public class AddMsgActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(2, "13900000000");

    @Test
    public void answerIsStoredAndListed() throws Exception {
        AddMsgActivity activity = AccountTestSupport.open(AddMsgActivity.class,
                new Intent().putExtra("AskInfoData", new Gson().fromJson("{\"id\":103,\"testitems_id\":1}", AskInfoData.class)));
        ((EditText) activity.findViewById(R.id.et_content)).setText("借方记增加，贷方记减少，金额相等。");
        // The right-hand title button is the send action, and it closes the screen once sending
        // completes; waitForFinish blocks until that close.
        activity.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitForFinish(activity);

        // A one-element array gives the anonymous listener somewhere to write, because it can only
        // capture effectively final locals; the slot stays null until loadSuccess runs.
        final AskDetailData[] detail = new AskDetailData[1];
        // Uses the same question id, 103, that was put in the intent. loadFailure stores nothing,
        // so a failed load never satisfies the wait below.
        new QuestionDetailModel().loadData(new DeliverQuestionDetail(true, 103, 1, null), new QuestionDetailModel.LoadDataListener() {
            @Override
            public void loadSuccess(AskDetailData data, boolean isClear) {
                detail[0] = data;
            }

            @Override
            public void loadFailure() {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail[0] != null;
            }
        });
        // The newest answer is expected at the end of the list; with three messages, last is 2. An
        // empty list gives -1, and get() then throws.
        int last = detail[0].getAskMsgPage().getList().size() - 1;
        assertEquals("借方记增加，贷方记减少，金额相等。", detail[0].getAskMsgPage().getList().get(last).getContent());
    }
}
